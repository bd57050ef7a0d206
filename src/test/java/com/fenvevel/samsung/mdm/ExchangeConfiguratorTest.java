/*
 * Checks how Exchange settings reach the stubbed Samsung device and reads accounts back from the
 * device's or the Knox container's ExchangeAccountPolicy. An ExchangeSettings holds four lists:
 * device profiles, previous device profiles, container profiles, and a fourth list that removes
 * container accounts the way the previous list does on the device. The tests cover creating and
 * updating an account, and deleting one no longer sent together with pending copies. They also
 * cover routing profiles to the container, null lists counting as empty, and the failure code when
 * container profiles have no container.
 */
package com.fenvevel.samsung.mdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.enterprise.Account;
import android.app.enterprise.ExchangeAccountPolicy;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeRoamingSchedule;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncPeriod;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.fenvevel.samsung.SamsungAppTestBase;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExchangeConfiguratorTest extends SamsungAppTestBase {

    private static ExchangeProfile.Builder profile(String user) {
        return new ExchangeProfile.Builder(user, "corp", "mail.example.com").setDisplayName(user + " at work")
                .setEmail(user + "@example.com").setProtocolVersion("14.1")
                .setSyncLookback(ExchangeSyncPeriod.OneWeek).setSyncInterval(ExchangeSyncInterval.OneHour);
    }

    /**
     * Device lists only: the two container lists are empty, not null.
     */
    private static ExchangeSettings device(List<ExchangeProfile> profiles, List<ExchangeProfile> previous) {
        return new ExchangeSettings(profiles, previous, new ArrayList<ExchangeProfile>(), new ArrayList<ExchangeProfile>());
    }

    /**
     * Container profiles only, with null device lists and an empty fourth list.
     */
    private static ExchangeSettings container(List<ExchangeProfile> profiles) {
        return new ExchangeSettings(null, null, profiles, new ArrayList<ExchangeProfile>());
    }

    @Test
    public void settingsNoticeCreatesTheAccountFromTheProfile() {
        setUpWithoutKnox();

        List<Integer> codes = applySettings(device(Collections.singletonList(
                profile("alice").setUsedSsl(true).setCertificate(new byte[] {7}, "pin").build()),
                new ArrayList<ExchangeProfile>()));

        assertEquals(Collections.singletonList(768), codes);
        Account[] accounts = edm.getExchangeAccountPolicy().getAllEASAccounts();
        assertEquals(1, accounts.length);
        Account account = accounts[0];
        assertEquals("alice at work", account.mDisplayName);
        assertEquals("alice@example.com", account.mEmailAddress);
        assertEquals("alice", account.mEasUser);
        assertEquals("corp", account.mEasDomain);
        assertEquals("mail.example.com", account.mServerAddress);
        assertEquals("14.1", account.mProtocolVersion);
        assertEquals(ExchangeSyncPeriod.OneWeek.getValue(), account.mSyncLookback);
        // OneHour lands as 60, so intervals are stored in minutes; FifteenMinutes and FourHours
        // give 15 and 240 in the update test. Lookback, by contrast, is compared with the enum's
        // getValue.
        assertEquals(60, account.mSyncInterval);
        assertTrue(account.mUseSSL);
        assertArrayEquals(new byte[] {7}, account.mCertificateData);
    }

    @Test
    public void existingAccountIsUpdated() {
        setUpWithoutKnox();
        // The first apply creates alice with default options. The second sends the same user,
        // domain and server, so it updates that account instead of adding a second one.
        applySettings(device(Collections.singletonList(profile("alice").build()), new ArrayList<ExchangeProfile>()));

        List<Integer> codes = applySettings(device(Collections.singletonList(profile("alice").setUsedSsl(true)
                .setAcceptedAllCertificates(true).setSyncInterval(ExchangeSyncInterval.FifteenMinutes)
                .setOffPeakSyncSchedule(ExchangeSyncInterval.FourHours)
                .setRoamingSyncSchedule(ExchangeRoamingSchedule.UseSyncSettings).build()),
                new ArrayList<ExchangeProfile>()));

        assertEquals(Collections.singletonList(768), codes);
        Account[] accounts = edm.getExchangeAccountPolicy().getAllEASAccounts();
        assertEquals(1, accounts.length);
        assertTrue(accounts[0].mUseSSL);
        assertTrue(accounts[0].mAcceptAllCertificates);
        assertEquals(15, accounts[0].mSyncInterval);
        assertEquals(240, accounts[0].mOffPeakSyncSchedule);
        // UseSyncSettings is stored as 1.
        assertEquals(1, accounts[0].mRoamingSyncSchedule);
    }

    @Test
    public void previousAccountNoLongerSentIsDeletedWithItsPendingCopy() {
        setUpWithoutKnox();
        ExchangeProfile kept = profile("alice").build();
        ExchangeProfile dropped = profile("bob").build();
        applySettings(device(Arrays.asList(kept, dropped), new ArrayList<ExchangeProfile>()));
        ExchangeAccountPolicy policy = edm.getExchangeAccountPolicy();
        // Both new accounts are also listed as pending. After the second apply the test expects no
        // pending accounts at all, not just one fewer.
        assertEquals(2, policy.getPendingAccounts().length);

        applySettings(device(Collections.singletonList(kept), Arrays.asList(kept, dropped)));

        assertEquals(1, policy.getAllEASAccounts().length);
        assertEquals("alice", policy.getAllEASAccounts()[0].mEasUser);
        // getAccountId gives -1 for an account that is not there; its arguments run domain, user,
        // server.
        assertEquals(-1, policy.getAccountId("corp", "bob", "mail.example.com"));
        assertEquals(0, policy.getPendingAccounts().length);
    }

    @Test
    public void containerProfilesGoToTheContainer() {
        setUpWithContainer();

        // With a container present, container profiles create an account there and none on the
        // device.
        List<Integer> codes = applySettings(container(Collections.singletonList(profile("alice").build())));

        assertEquals(Collections.singletonList(768), codes);
        KnoxContainerManager container = KnoxContainerManager.getContainer(KnoxEnterpriseUtils.getContainerId());
        assertEquals(1, container.getExchangeAccountPolicy().getAllEASAccounts().length);
        assertEquals(0, edm.getExchangeAccountPolicy().getAllEASAccounts().length);
    }

    @Test
    public void missingListsCountAsEmpty() {
        setUpWithContainer();
        ExchangeProfile alice = profile("alice").build();
        KnoxContainerManager container = KnoxContainerManager.getContainer(KnoxEnterpriseUtils.getContainerId());

        // A null previous device list removes nothing and does not fail: the code is still 768 and
        // alice is created.
        assertEquals(Collections.singletonList(768), applySettings(device(Collections.singletonList(alice), null)));
        assertEquals(1, edm.getExchangeAccountPolicy().getAllEASAccounts().length);

        assertEquals(Collections.singletonList(768),
                applySettings(new ExchangeSettings(null, null, Collections.singletonList(alice), null)));
        assertEquals(1, container.getExchangeAccountPolicy().getAllEASAccounts().length);

        // alice only in the fourth list removes the container account made by the apply just
        // before.
        assertEquals(Collections.singletonList(768),
                applySettings(new ExchangeSettings(null, null, null, Collections.singletonList(alice))));
        assertEquals(0, container.getExchangeAccountPolicy().getAllEASAccounts().length);
    }

    @Test
    public void containerProfilesWithoutAContainerFailOnlyWithTheKnoxApi() {
        setUpWithoutKnox();
        ExchangeSettings settings = container(Collections.singletonList(profile("alice").build()));

        // Without a container, the container list still reports 768 at first. Only once the Knox
        // version is set to 2.0 do the same settings report 784, that is 768 + 16.
        assertEquals(Collections.singletonList(768), applySettings(settings));

        EnterpriseKnoxManager.getInstance().setVersion(
                EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_2_0);
        assertEquals(Collections.singletonList(784), applySettings(settings));
        // The failed apply leaves no container behind.
        assertFalse(KnoxEnterpriseUtils.isContainerExists());
    }
}
