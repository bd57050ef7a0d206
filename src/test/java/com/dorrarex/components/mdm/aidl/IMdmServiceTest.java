/*
 * Sends MdmSettings and MdmReport objects through the IMdmService proxy to its stub, so every
 * value is written to a Parcel and read back. It also checks the MdmReport code helpers. The
 * settings test fills one section of each of the four types, mixes filled lists, empty lists and a
 * null string, and compares what the proxy returns field by field. The report tests cover a null
 * message and how code constants map to an operation and a status.
 */
package com.dorrarex.components.mdm.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeEmailSize;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeRoamingSchedule;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncPeriod;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRule;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnProfile;
import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMdmServiceTest {

    /**
     * A service whose binder gives no local interface, so asInterface hands out the proxy and
     * every call crosses parcels through onTransact.
     */
    private static class RemoteService extends IMdmService.Stub {
        /**
         * What getSettings returns; it stays null unless a test sets it, which
         * noSettingsCrossAsNull relies on.
         */
        MdmSettings mSettings;
        /**
         * Holds the list that the stub read back from the parcel, so a test can inspect what
         * actually crossed.
         */
        List<MdmReport> mReceived;

        /**
         * Returning null makes Stub.asInterface build the proxy instead of returning this object.
         * Calls then go through transact and onTransact rather than straight to the methods below.
         */
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public boolean sendReports(List<MdmReport> reports) {
            mReceived = reports;
            // This true also has to cross back in the reply; the test asserts it on the caller's
            // side.
            return true;
        }

        @Override
        public MdmSettings getSettings() {
            return mSettings;
        }
    }

    /**
     * Each call builds an equal profile, so after the original has been parcelled a fresh call can
     * serve as the expected value.
     */
    private static VpnProfile vpnProfile() {
        return new VpnProfile.Builder("office").setServerName("vpn.example.com").setVpnType(VpnType.L2tpIpSecPsk)
                .setUserName("user").setUserPassword("secret").setSearchDomains(Arrays.asList("example.com"))
                .setDnsServers(Arrays.asList("10.0.0.53")).setForwardRoutes(Arrays.asList("10.0.0.0/8"))
                .setIpSecCaCertificate("ca").setIpSecUserCertificate("cert").setIpSecPreSharedKey("psk")
                .setIpSecIdentifier("id").setL2tpSecret("l2tp").setIsL2tpSecretEnabled(true)
                .setIsPptpEncryptionEnabled(true).build();
    }

    /**
     * Every setter gets a value, so a field lost in parcelling can show in the list comparison at
     * the end of the settings test.
     */
    private static ContainerVpnProfile containerVpnProfile() {
        ContainerVpnProfile profile = new ContainerVpnProfile();
        profile.setProfileName("container");
        profile.setHost("vpn.example.com");
        profile.setVpnType("ipsec");
        profile.setRouteType(1);
        profile.setAuthMethod(2);
        profile.setBackupServerEnabled(true);
        profile.setBackupVpnServer("backup");
        profile.setDeadPeerDetect(true);
        profile.setForwardRoutes(Arrays.asList("10.0.0.0/8"));
        profile.setGroupName("group");
        profile.setIpSecIdType(3);
        profile.setIkeVersion(2);
        profile.setIsUserAuthEnabled(true);
        profile.setMobikeEnabled(true);
        profile.setP1DhGroup(14);
        profile.setP1Mode(1);
        profile.setPassword("secret");
        profile.setPfs(true);
        profile.setPsk("psk");
        profile.setSplitTunnelType(1);
        profile.setSuiteBType(2);
        profile.setUsername("user");
        return profile;
    }

    /**
     * Like vpnProfile, each call builds an equal profile, which the settings test uses as its
     * expected value section by section.
     */
    private static ApnProfile apnProfile() {
        return new ApnProfile.Builder("internet").setAuthType(ApnAuthType.PapOrChap).setVisualName("Internet")
                .setServer("srv").setAccessPointType("default").setUserName("user").setUserPassword("secret")
                .setProxy("proxy").setPort(8080).setMmsPort("80").setMmsProxy("mms-proxy").setMmsServer("mmsc")
                .setMobileCountryCode("250").setMobileNetworkCode("01").build();
    }

    /**
     * Covers enum-typed sync settings, numeric peak times and a certificate given as raw bytes
     * with its password; the settings test checks the bytes separately.
     */
    private static ExchangeProfile exchangeProfile() {
        return new ExchangeProfile.Builder("user", "domain", "mail.example.com").setDisplayName("User")
                .setEmail("user@example.com").setDefault(true).setSenderName("Sender").setSignature("Sig")
                .setProtocolVersion("14.1").setUsedSsl(true).setUsedTls(true).setServerPassword("secret")
                .setServerPathPrefix("/ews").setEmailRetrivalSize(ExchangeEmailSize.FiveKb)
                .setSyncLookback(ExchangeSyncPeriod.OneWeek).setSyncInterval(ExchangeSyncInterval.OneHour)
                .setPeakStartTime(480).setPeakEndTime(1020).setPeakDays(62)
                .setOffPeakSyncSchedule(ExchangeSyncInterval.FourHours)
                .setRoamingSyncSchedule(ExchangeRoamingSchedule.UseSyncSettings)
                .setPeriodCalendar(ExchangeSyncPeriod.OneMonth).setSyncContacts(1).setSyncCalendar(1)
                .setAcceptedAllCertificates(true).setEmailNotificationVibrateAlways(true)
                .setEmailNotificationVibrateWhenSilent(true).setNotify(true)
                .setCertificate(new byte[] {1, 2, 3}, "cert-secret").build();
    }

    /**
     * Compares the four sections one by one, so a failure names the section that differs.
     */
    private static void assertSameVpnProfile(VpnProfile expected, VpnProfile actual) {
        assertEquals(expected.getSectionGeneral(), actual.getSectionGeneral());
        assertEquals(expected.getSectionUser(), actual.getSectionUser());
        assertEquals(expected.getSectionIpSec(), actual.getSectionIpSec());
        assertEquals(expected.getSectionL2tpPptp(), actual.getSectionL2tpPptp());
    }

    @Test
    public void settingsOfAllFourSectionsCrossTheBinderIntact() throws RemoteException {
        RemoteService service = new RemoteService();
        // DenyRule and RedirectExceptionsRule are ordinals 1 and 3 of FirewallRuleType, which
        // FirewallRule parcels by ordinal, so both an inner value and the last value cross.
        FirewallSettings firewall = new FirewallSettings(
                new ArrayList<FirewallRule>(Arrays.asList(new FirewallRule("a", FirewallRuleType.DenyRule),
                        new FirewallRule("b", FirewallRuleType.RedirectExceptionsRule))),
                new ArrayList<String>(Arrays.asList("com.example")), true);
        // Each pair has one filled list and one empty list, and the container storage password is
        // null. The test checks that the empty list comes back empty, not null, and that the null
        // stays null.
        VpnSettings vpn = new VpnSettings(new ArrayList<VpnProfile>(Arrays.asList(vpnProfile())),
                new ArrayList<VpnProfile>(), "device-storage",
                new ArrayList<ContainerVpnProfile>(Arrays.asList(containerVpnProfile())),
                new ArrayList<ContainerVpnProfile>(), null);
        ApnSettings apn = new ApnSettings(new ArrayList<ApnProfile>(Arrays.asList(apnProfile())),
                new ArrayList<ApnProfile>());
        // Two of the four exchange profile lists hold a profile and two are empty.
        ExchangeSettings exchange = new ExchangeSettings(new ArrayList<ExchangeProfile>(Arrays.asList(exchangeProfile())),
                new ArrayList<ExchangeProfile>(), new ArrayList<ExchangeProfile>(),
                new ArrayList<ExchangeProfile>(Arrays.asList(exchangeProfile())));
        // All four section types go into one MdmSettings, and getSettings(type) later picks each
        // back out by its MdmSectionSettingsType.
        service.mSettings = new MdmSettings(new ArrayList<MdmSectionSettings>(Arrays.asList(firewall, vpn, apn, exchange)));

        IMdmService proxy = IMdmService.Stub.asInterface(service);
        // The reply is read from the parcel, so received is a separate object graph, not
        // service.mSettings itself.
        MdmSettings received = proxy.getSettings();

        FirewallSettings receivedFirewall = (FirewallSettings) received.getSettings(MdmSectionSettingsType.Firewall);
        assertEquals(firewall.getRules(), receivedFirewall.getRules());
        assertEquals(firewall.getContainerExclusions(), receivedFirewall.getContainerExclusions());
        assertTrue(receivedFirewall.isContainerBlockEnabled());

        VpnSettings receivedVpn = (VpnSettings) received.getSettings(MdmSectionSettingsType.Vpn);
        // The expected value is a fresh vpnProfile(), because the one inside vpn took part in the
        // round trip.
        assertSameVpnProfile(vpnProfile(), receivedVpn.getDeviceProfiles().get(0));
        assertEquals(Collections.emptyList(), receivedVpn.getPreviousDeviceProfiles());
        assertEquals(vpn.getContainerProfiles(), receivedVpn.getContainerProfiles());
        assertEquals("device-storage", receivedVpn.getDeviceStoragePassword());
        // The null password must come back as null rather than as an empty string.
        assertNull(receivedVpn.getContainerStoragePassword());

        ApnProfile receivedApn = ((ApnSettings) received.getSettings(MdmSectionSettingsType.Apn)).getProfiles().get(0);
        ApnProfile sentApn = apnProfile();
        assertEquals(sentApn.getSectionGeneral(), receivedApn.getSectionGeneral());
        assertEquals(sentApn.getSectionCode(), receivedApn.getSectionCode());
        assertEquals(sentApn.getSectionUser(), receivedApn.getSectionUser());
        assertEquals(sentApn.getSectionProxy(), receivedApn.getSectionProxy());
        assertEquals(sentApn.getSectionMms(), receivedApn.getSectionMms());

        ExchangeSettings receivedExchange = (ExchangeSettings) received.getSettings(MdmSectionSettingsType.Exchange);
        // The profile lists are compared by equals. The certificate bytes are checked again below
        // with assertArrayEquals, since an array's own equals compares identity.
        assertEquals(exchange.getDeviceProfiles(), receivedExchange.getDeviceProfiles());
        assertEquals(exchange.getPreviousContainerProfiles(), receivedExchange.getPreviousContainerProfiles());
        assertArrayEquals(new byte[] {1, 2, 3},
                receivedExchange.getDeviceProfiles().get(0).getSectionCertificate().getCertificateData());
    }

    @Test
    public void noSettingsCrossAsNull() throws RemoteException {
        // mSettings is left null, so the reply carries a null and the proxy returns null rather
        // than an empty MdmSettings.
        assertNull(IMdmService.Stub.asInterface(new RemoteService()).getSettings());
    }

    @Test
    public void reportsCrossTheBinderIntact() throws RemoteException {
        RemoteService service = new RemoteService();

        // The second report has a null message, to check that the null survives parcelling on the
        // way to the stub.
        boolean answer = IMdmService.Stub.asInterface(service).sendReports(
                Arrays.asList(new MdmReport(17, "no permission"), new MdmReport(528, null)));

        assertTrue(answer);
        // mReceived is the list the stub read from the parcel, so these checks see what crossed
        // and in what order.
        assertEquals(2, service.mReceived.size());
        assertEquals(17, service.mReceived.get(0).getCode());
        assertEquals("no permission", service.mReceived.get(0).getMessage());
        assertEquals(528, service.mReceived.get(1).getCode());
        assertNull(service.mReceived.get(1).getMessage());
    }

    @Test
    public void reportCodeHelpersReadTheOperationAndStatus() {
        // Pins the constant's value at 17 and checks that it counts as a failed initialization
        // report.
        MdmReport initFailure = new MdmReport(MdmReport.REPORT_CODE_INIT_FAIL_NO_PERMISSIONS, null);
        assertEquals(17, initFailure.getCode());
        assertTrue(initFailure.isInitialization());
        assertFalse(initFailure.isSuccessful());

        // Pins the value at 528; it counts as VPN applying and as neither firewall applying nor
        // initialization.
        MdmReport vpnFailure = new MdmReport(MdmReport.REPORT_CODE_VPN_APPLYING_FAIL, null);
        assertEquals(528, vpnFailure.getCode());
        assertTrue(vpnFailure.isVpnApplying());
        assertFalse(vpnFailure.isFirewallApplying());
        assertFalse(vpnFailure.isInitialization());

        assertTrue(new MdmReport(MdmReport.REPORT_CODE_FIREWALL_APPLYING_SUCCESS, null).isFirewallApplying());
        assertTrue(new MdmReport(MdmReport.REPORT_CODE_EXCHANGE_APPLYING_SUCCESS, null).isExchangeApplying());
        assertTrue(new MdmReport(MdmReport.REPORT_CODE_APN_APPLYING_FAIL, null).isApnApplying());
        // A bare code of 1024 counts as successful, while REPORT_CODE_RESERVED is neither
        // successful nor an initialization report.
        assertTrue(new MdmReport(1024, null).isSuccessful());
        assertFalse(new MdmReport(MdmReport.REPORT_CODE_RESERVED, null).isSuccessful());
        assertFalse(new MdmReport(MdmReport.REPORT_CODE_RESERVED, null).isInitialization());
    }
}
