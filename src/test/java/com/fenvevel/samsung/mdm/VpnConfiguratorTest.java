/*
 * Checks how VPN settings reach the stubbed Samsung device. Device profiles go to
 * edm.getVpnPolicy(), and container profiles go to the GenericVpnPolicy of a VPN client app
 * installed in the Knox container. A VpnSettings holds device profiles, previous device profiles,
 * container profiles and previous container profiles; a profile in a previous list but not in the
 * current one is removed. The tests cover field mapping, rebuilding a profile while keeping
 * credentials set on the device, removal, a null previous list, failure codes, the choice of
 * client app and container removal.
 */
package com.fenvevel.samsung.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;

import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.fenvevel.samsung.SamsungAppTestBase;
import com.sec.enterprise.knox.GenericVpnPolicy;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VpnConfiguratorTest extends SamsungAppTestBase {

    /**
     * Shared device profile: L2TP over IPsec with a pre-shared key and one forward route. The
     * tests change only the name or the server.
     */
    private static VpnProfile.Builder profile(String name) {
        return new VpnProfile.Builder(name).setServerName("vpn.example.com").setVpnType(VpnType.L2tpIpSecPsk)
                .setUserName("user").setUserPassword("secret").setIpSecCaCertificate("ca-cert")
                .setIpSecUserCertificate("user-cert").setIpSecPreSharedKey("psk").setL2tpSecret("l2tp")
                .setIsL2tpSecretEnabled(true).setForwardRoutes(Arrays.asList("10.0.0.0/8"));
    }

    private static VpnSettings device(List<VpnProfile> profiles, List<VpnProfile> previous) {
        return new VpnSettings(profiles, previous, new ArrayList<ContainerVpnProfile>(),
                new ArrayList<ContainerVpnProfile>());
    }

    /**
     * Container profiles only: both device lists are empty.
     */
    private static VpnSettings container(List<ContainerVpnProfile> profiles, List<ContainerVpnProfile> previous) {
        return new VpnSettings(new ArrayList<VpnProfile>(), new ArrayList<VpnProfile>(), profiles, previous);
    }

    /**
     * Container profiles are beans filled by setters, and their VPN type is the raw string ipsec
     * rather than a VpnType.
     */
    private static ContainerVpnProfile containerProfile(String name) {
        ContainerVpnProfile profile = new ContainerVpnProfile();
        profile.setProfileName(name);
        profile.setHost("vpn.example.com");
        profile.setVpnType("ipsec");
        profile.setUsername("user");
        profile.setForwardRoutes(Arrays.asList("10.0.0.0/8"));
        return profile;
    }

    private static KnoxContainerManager theContainer() {
        return KnoxContainerManager.getContainer(KnoxEnterpriseUtils.getContainerId());
    }

    @Test
    public void settingsNoticeCreatesTheDeviceProfileWithItsFields() {
        setUpWithoutKnox();

        List<Integer> codes = applySettings(device(Collections.singletonList(profile("office").build()),
                new ArrayList<VpnProfile>()));

        assertEquals(Collections.singletonList(512), codes);
        VpnAdminProfile created = edm.getVpnPolicy().getProfile("office");
        assertEquals("vpn.example.com", created.serverName);
        // VpnType.L2tpIpSecPsk is stored as the string L2TP_IPSEC_PSK.
        assertEquals("L2TP_IPSEC_PSK", created.vpnType);
        assertEquals("user", created.userName);
        assertEquals("secret", created.userPassword);
        assertEquals("ca-cert", created.IPSecCaCertificate);
        assertEquals("user-cert", created.IPSecUserCertificate);
        assertEquals("psk", created.IPSecPreSharedKey);
        assertEquals("l2tp", created.L2TPSecret);
        assertTrue(created.L2TPSecretEnable);
        assertEquals(Arrays.asList("10.0.0.0/8"), created.forwardRoutes);
    }

    @Test
    public void existingProfileIsRebuiltKeepingTheCredentialsEnteredOnTheDevice() {
        setUpWithoutKnox();
        applySettings(device(Collections.singletonList(profile("office").build()), new ArrayList<VpnProfile>()));
        VpnPolicy policy = edm.getVpnPolicy();
        // The credentials are changed on the device after the first apply. The second apply must
        // keep them while taking the new server.
        String firstId = policy.getId("office");
        policy.setUserName("office", "device-user");
        policy.setUserPassword("office", "device-secret");

        List<Integer> codes = applySettings(device(
                Collections.singletonList(profile("office").setServerName("vpn2.example.com").build()),
                new ArrayList<VpnProfile>()));

        assertEquals(Collections.singletonList(512), codes);
        // A new id shows the profile was recreated rather than edited.
        assertNotEquals(firstId, policy.getId("office"));
        assertEquals("vpn2.example.com", policy.getProfile("office").serverName);
        assertEquals("device-user", policy.getUserName("office"));
        assertEquals("device-secret", policy.getUserPassword("office"));
    }

    @Test
    public void previousProfileNoLongerSentIsRemoved() {
        setUpWithoutKnox();
        VpnProfile kept = profile("kept").build();
        VpnProfile dropped = profile("dropped").build();
        applySettings(device(Arrays.asList(kept, dropped), new ArrayList<VpnProfile>()));

        applySettings(device(Collections.singletonList(kept), Arrays.asList(kept, dropped)));

        // getVpnList returns an array, hence Arrays.asList.
        assertEquals(Collections.singletonList("kept"), Arrays.asList(edm.getVpnPolicy().getVpnList()));
    }

    @Test
    public void noPreviousListRemovesNothing() {
        setUpWithoutKnox();

        // A null previous list gives the usual 512 and removes nothing.
        assertEquals(Collections.singletonList(512), applySettings(device(Collections.singletonList(profile("office").build()), null)));

        assertEquals(Collections.singletonList("office"), Arrays.asList(edm.getVpnPolicy().getVpnList()));
    }

    @Test
    public void sectionThatFailsReports528() {
        setUpWithoutKnox();

        // An empty server name fails the section with 528, that is 512 + 16.
        List<Integer> codes = applySettings(device(Collections.singletonList(profile("office").setServerName("").build()),
                new ArrayList<VpnProfile>()));

        assertEquals(Collections.singletonList(528), codes);
    }

    @Test
    public void containerProfileIsBuiltForTheFirstBoundClientAndActivated() throws Exception {
        setUpWithContainer();
        KnoxContainerManager container = theContainer();
        // One app with no VPN role and two VPN clients are installed. The test expects the profile
        // only in com.f5.edge.client_ics, not in it.colucciweb.openvpn.
        container.getApplicationPolicy().installApplication("com.example.mail");
        container.getApplicationPolicy().installApplication("it.colucciweb.openvpn");
        container.getApplicationPolicy().installApplication("com.f5.edge.client_ics");

        List<Integer> codes = applySettings(container(Collections.singletonList(containerProfile("secure")),
                new ArrayList<ContainerVpnProfile>()));

        assertEquals(Collections.singletonList(512), codes);
        GenericVpnPolicy client = container.getGenericVpnPolicy("com.f5.edge.client_ics");
        // The client holds the profile as JSON, with the sent host and vpn_type under
        // KNOX_VPN_PARAMETERS, then profile_attribute.
        JSONObject attributes = new JSONObject(client.getVpnProfile("secure"))
                .getJSONObject("KNOX_VPN_PARAMETERS").getJSONObject("profile_attribute");
        assertEquals("vpn.example.com", attributes.getString("host"));
        assertEquals("ipsec", attributes.getString("vpn_type"));
        // The profile is also made active, and the container's non-VPN app com.example.mail is put
        // into it.
        assertEquals(GenericVpnPolicy.STATE_ACTIVE, client.getState("secure"));
        assertTrue(client.getPackagesInVpn("secure").contains("com.example.mail"));
        assertNull(container.getGenericVpnPolicy("it.colucciweb.openvpn").getVpnProfile("secure"));
    }

    @Test
    public void containerSectionFailsWithNoClientBound() {
        setUpWithContainer();

        // With no VPN client installed in the container, the section fails with 528.
        List<Integer> codes = applySettings(container(Collections.singletonList(containerProfile("secure")),
                new ArrayList<ContainerVpnProfile>()));

        assertEquals(Collections.singletonList(528), codes);
    }

    @Test
    public void previousContainerProfileIsRemoved() {
        setUpWithContainer();
        // com.mocana.vpn.android is the only client here, so both profiles go to it.
        theContainer().getApplicationPolicy().installApplication("com.mocana.vpn.android");
        ContainerVpnProfile kept = containerProfile("kept");
        ContainerVpnProfile dropped = containerProfile("dropped");
        applySettings(container(Arrays.asList(kept, dropped), new ArrayList<ContainerVpnProfile>()));

        List<Integer> codes = applySettings(container(Collections.singletonList(kept), Arrays.asList(kept, dropped)));

        assertEquals(Collections.singletonList(512), codes);
        GenericVpnPolicy client = theContainer().getGenericVpnPolicy("com.mocana.vpn.android");
        // getState gives -1 for a profile the client does not hold.
        assertEquals(-1, client.getState("dropped"));
        assertFalse(client.getState("kept") == -1);
    }
}
