/*
 * Drives APN settings through applySettings and reads the outcome back from
 * edm.getApnSettingsPolicy(). Each test builds a section from the profiles to apply and the
 * profiles sent before. It then checks the returned report codes and the stored entries: creation
 * with every field, replacement of a matching entry, removal of an entry no longer sent, and a
 * failing section.
 */
package com.fenvevel.samsung.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.enterprise.ApnSettings;
import android.app.enterprise.ApnSettingsPolicy;

import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.fenvevel.samsung.SamsungAppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ApnConfiguratorTest extends SamsungAppTestBase {

    /**
     * All profiles share CHAP, MCC 250 and MNC 01, so the tests differ only in the APN name and
     * the fields they add. The visual name is the APN plus " name", which gives "internet name".
     */
    private static ApnProfile.Builder profile(String apn) {
        return new ApnProfile.Builder(apn).setAuthType(ApnAuthType.Chap).setVisualName(apn + " name")
                .setMobileCountryCode("250").setMobileNetworkCode("01");
    }

    /**
     * The aidl ApnSettings needs its full name because android.app.enterprise.ApnSettings is
     * imported for the stored entries.
     */
    private static com.dorrarex.components.mdm.aidl.apn.ApnSettings section(List<ApnProfile> profiles,
            List<ApnProfile> previous) {
        return new com.dorrarex.components.mdm.aidl.apn.ApnSettings(profiles, previous);
    }

    @Test
    public void settingsNoticeCreatesTheApn() {
        setUpWithoutKnox();

        List<Integer> codes = applySettings(section(
                Collections.singletonList(profile("internet").setUserName("user").setUserPassword("secret")
                        .setServer("srv").setProxy("proxy").setPort(8080).setMmsServer("mmsc").build()),
                new ArrayList<ApnProfile>()));

        assertEquals(Collections.singletonList(1024), codes);
        List<ApnSettings> apns = edm.getApnSettingsPolicy().getApnList();
        assertEquals(1, apns.size());
        ApnSettings apn = apns.get(0);
        assertEquals("internet", apn.apn);
        assertEquals("internet name", apn.name);
        assertEquals(PersistEnum.getId(ApnAuthType.Chap), apn.authType);
        assertEquals("250", apn.mcc);
        assertEquals("01", apn.mnc);
        assertEquals("user", apn.user);
        assertEquals("secret", apn.password);
        assertEquals("srv", apn.server);
        assertEquals("proxy", apn.proxy);
        assertEquals(8080, apn.port);
        assertEquals("mmsc", apn.mmsc);
    }

    @Test
    public void matchingApnIsReplacedKeepingItsCredentialsWhenTheNewOnesAreEmpty() {
        setUpWithoutKnox();
        applySettings(section(Collections.singletonList(
                profile("internet").setUserName("old-user").setUserPassword("old-secret").build()),
                new ArrayList<ApnProfile>()));
        // The first entry's id is kept to show later that a new entry replaced it, instead of the
        // old one being edited in place.
        long oldId = edm.getApnSettingsPolicy().getApnList().get(0).id;

        applySettings(section(Collections.singletonList(profile("internet").setProxy("new-proxy").build()),
                new ArrayList<ApnProfile>()));

        List<ApnSettings> apns = edm.getApnSettingsPolicy().getApnList();
        assertEquals(1, apns.size());
        assertNotEquals(oldId, apns.get(0).id);
        assertEquals("new-proxy", apns.get(0).proxy);
        // The second profile sends no user name or password, yet the old ones carry over to the
        // new entry; only a non-empty value, as in the third apply, replaces them.
        assertEquals("old-user", apns.get(0).user);
        assertEquals("old-secret", apns.get(0).password);

        applySettings(section(Collections.singletonList(profile("internet").setUserName("new-user").build()),
                new ArrayList<ApnProfile>()));
        assertEquals("new-user", edm.getApnSettingsPolicy().getApnList().get(0).user);
    }

    @Test
    public void previousApnNoLongerSentIsRemoved() {
        setUpWithoutKnox();
        ApnProfile kept = profile("kept").build();
        ApnProfile dropped = profile("dropped").build();
        applySettings(section(Arrays.asList(kept, dropped), new ArrayList<ApnProfile>()));

        // dropped is in the previous list but not in the new one, so it alone is removed while
        // kept stays.
        List<Integer> codes = applySettings(section(Collections.singletonList(kept), Arrays.asList(kept, dropped)));

        assertEquals(Collections.singletonList(1024), codes);
        ApnSettingsPolicy policy = edm.getApnSettingsPolicy();
        assertEquals(1, policy.getApnList().size());
        assertEquals("kept", policy.getApnList().get(0).apn);
    }

    @Test
    public void sectionThatFailsReports1040() {
        setUpWithoutKnox();

        // An empty APN name fails the section, and the code is 1024 + 16 = 1040, the same +16 step
        // seen in the other configurator tests.
        List<Integer> codes = applySettings(section(Collections.singletonList(profile("").build()),
                new ArrayList<ApnProfile>()));

        assertEquals(Collections.singletonList(1040), codes);
    }
}
