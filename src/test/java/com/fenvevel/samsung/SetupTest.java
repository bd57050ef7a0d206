/*
 * Drives the app's setup through the calls and broadcasts that start it, on the device that
 * SamsungAppTestBase prepares. It checks the report codes the agent gets, along with the stored
 * KLM key, the created container and any toast. Each test first sets the device state it needs
 * (MDM permission, Knox version, manufacturer, device-admin status or stored keys). It then sends
 * a setup notice, a licence result, a device-admin or container broadcast, or calls
 * initApplication directly, and drains the main looper before reading newCodes. Codes are compared
 * as ordered lists, so an extra or missing report fails.
 */
package com.fenvevel.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.fenvevel.samsung.communication.ElmLicenseReceiver;
import com.fenvevel.samsung.communication.KlmLicenseReceiver;
import com.fenvevel.samsung.communication.NotifyReceiver;
import com.fenvevel.samsung.communication.ServiceManager;
import com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl;
import com.fenvevel.samsung.deviceadmin.DeviceAdminUtils;
import com.fenvevel.samsung.host.AgentStandIn;
import com.fenvevel.samsung.kssshared.KeyStorage;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.EnterpriseKnoxManager.EnterpriseKnoxSdkVersion;
import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.enterprise.knox.license.KnoxEnterpriseLicenseManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class SetupTest extends SamsungAppTestBase {

    /**
     * Tests that set Knox 1.0.1 get a setup that finishes without the KLM and container steps.
     */
    private static void setKnoxVersion(EnterpriseKnoxSdkVersion version) {
        EnterpriseKnoxManager.getInstance().setVersion(version);
    }

    @Test
    public void startSetsUpTheAppOnASamsungDevice() {
        edm.grantMdmPermission();
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        // Runs onCreate again on the app Robolectric already created; with the permission granted,
        // this one pass reports only 0.
        app.onCreate();
        idle();

        assertEquals(Collections.singletonList(0), newCodes());
        assertTrue(app.isInitialised());
        assertEquals(4, app.getConfigurators().size());
    }

    @Test
    public void setupNoticeBehindTheLicenceReportsSuccess() {
        edm.grantMdmPermission();
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        // A KLM key is sent, but with Knox below 2.0 the only report is still 0.
        send(setupNotice("elm", "klm"));

        assertEquals(Collections.singletonList(0), newCodes());
        assertTrue(app.isInitialised());
    }

    @Test
    public void notSamsungReports16() {
        // Changing only the manufacturer is enough for setup to stop with 16 and report nothing
        // else.
        ShadowBuild.setManufacturer("other");

        app.initApplication();
        idle();

        assertEquals(Collections.singletonList(16), newCodes());
    }

    @Test
    public void notDeviceAdminReports18() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Removing the app's own admin component makes setup stop with 18.
        dpm.removeActiveAdmin(new ComponentName(app, DeviceAdminReceiverImpl.class));

        app.initApplication();
        idle();

        assertEquals(Collections.singletonList(18), newCodes());
    }

    @Test
    public void noPermissionStoresTheKlmKeyAndAsksTheElmLicenceWhichIsRefused() {
        // The permission is not granted here. Setup reports 17, still stores the KLM key, and the
        // refused ELM licence adds 20, leaving the app uninitialised.
        send(setupNotice("elm", "klm-1"));

        assertEquals(Arrays.asList(17, 20), newCodes());
        assertEquals("klm-1", KeyStorage.getKlmKey(app));
        assertFalse(app.isInitialised());
    }

    @Test
    public void newKlmKeyAsksTheKlmLicenceWhichIsRefused() {
        edm.grantMdmPermission();

        // With the permission granted and no key stored, the new key is saved but not active, and
        // the refused KLM licence reports 24 after 22.
        send(setupNotice("elm", "klm-2"));

        assertEquals(Arrays.asList(22, 24), newCodes());
        assertEquals("klm-2", KeyStorage.getKlmKey(app));
        assertFalse(KeyStorage.isKlmActivated(app));
    }

    @Test
    public void changedKlmKeyDeactivatesThePreviousOne() {
        edm.grantMdmPermission();
        KeyStorage.saveKlmKey(app, "klm-old");
        KeyStorage.setKlmActivated(app, true);

        // The stored key was active, so setup deactivates it before asking for the new one. This
        // shows as one more 22 than in newKlmKeyAsksTheKlmLicenceWhichIsRefused.
        send(setupNotice("elm", "klm-new"));

        assertTrue(KnoxEnterpriseLicenseManager.getDeactivatedKeys().contains("klm-old"));
        assertEquals(Arrays.asList(22, 22, 24), newCodes());
        assertEquals("klm-new", KeyStorage.getKlmKey(app));
        assertFalse(KeyStorage.isKlmActivated(app));
    }

    @Test
    public void missingKlmKeyCountsAsEmpty() {
        edm.grantMdmPermission();

        // With both keys null, the KLM key is stored as an empty string and setup still reports 0.
        app.initApplication(null, null, false);
        idle();

        assertEquals(Collections.singletonList(0), newCodes());
        assertEquals("", KeyStorage.getKlmKey(app));
    }

    @Test
    public void noContainerCreatesOneThatGetsThePlayStoreAndFiles() {
        edm.grantMdmPermission();
        KeyStorage.saveKlmKey(app, "klm");
        KeyStorage.setKlmActivated(app, true);

        // The key is stored and active but no container exists yet, so setup creates one and
        // reports 23 before 0.
        app.initApplication();
        idle();

        assertEquals(Arrays.asList(23, 0), newCodes());
        // No other container exists in this test, so the first one listed is the one setup
        // created.
        KnoxContainerManager container = KnoxContainerManager.getContainer(KnoxContainerManager.getContainers().get(0));
        ApplicationPolicy apps = container.getApplicationPolicy();
        // The new container must allow the com.android.vending package: enabled, whitelisted, its
        // AssetBrowserActivity component on and installs allowed. Moving files into the container
        // must also be allowed.
        assertTrue(apps.isAndroidMarketEnabled());
        assertTrue(apps.isApplicationEnabled("com.android.vending"));
        assertTrue(apps.isAppPackageNameWhiteListed("com.android.vending"));
        assertTrue(apps.getApplicationComponentState(
                new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")));
        assertTrue(container.getContainerConfigurationPolicy().isPackageInInstallWhiteList("com.android.vending"));
        assertTrue(container.getRCPPolicy().isMoveFilesToContainerAllowed());
    }

    @Test
    public void containerCreationErrorReports25() {
        // A creation-status broadcast with an error in its "code" extra reports 25 without any
        // setup having run.
        send(new Intent(KnoxContainerManager.ACTION_CONTAINER_CREATION_STATUS)
                .setPackage(app.getPackageName()).putExtra("code", -1013));

        assertEquals(Collections.singletonList(25), newCodes());
    }

    /**
     * A device below MDM 2.1 can't pass the ELM check (4.0) before it, so this device reports
     * 5 to the first check and 2 to the next.
     */
    @Test
    public void tooLowMdmVersionReports19() {
        EnterpriseDeviceManager droppingEdm = new EnterpriseDeviceManager() {
            private int mCalls;

            @Override
            public EnterpriseSdkVersion getEnterpriseSdkVer() {
                return ++mCalls == 1 ? EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5
                        : EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2;
            }
        };
        droppingEdm.grantMdmPermission();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registering under "enterprise_policy" makes the app's lookups get this manager instead
        // of edm from the base setup. The first version read is 5 and every later one is 2.
        context.setSystemService("enterprise_policy", droppingEdm);
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        app.initApplication();
        idle();

        assertEquals(Collections.singletonList(19), newCodes());
    }

    @Test
    public void reinitOnRequestRunsTheSetupAgainWithOneSetOfConfigurators() {
        setUpWithoutKnox();

        Intent reinit = setupNotice("elm", null).putExtra(NotifyReceiver.EXTRA_REINIT_NEEDED, true);
        // The reinit flag runs setup again although it has already finished.
        send(reinit);
        assertEquals(Collections.singletonList(0), newCodes());

        // A single 256 shows the firewall settings passed through one configurator; a duplicated
        // set of configurators would report it twice.
        assertEquals(Collections.singletonList(256), applySettings(new FirewallSettings()));
    }

    @Test
    public void setupNoticeOnAFinishedSetupReportsSuccessAndAppliesTheSettings() {
        setUpWithoutKnox();
        // The settings are set before the notice, so a notice on a finished setup reports 0 and
        // then fetches and applies them, giving 256.
        agent.setSettings(new MdmSettings(
                Collections.<MdmSectionSettings>singletonList(new FirewallSettings())));

        send(setupNotice("elm", null));

        assertEquals(Arrays.asList(0, 256), newCodes());
    }

    @Test
    public void wrongDeviceTimeShowsAToast() {
        // The text is read from the app's resources, so the check holds whatever the message says.
        String wrongTime = app.getString(R.string.activation_error_wrong_time);

        send(new Intent(app, ElmLicenseReceiver.class)
                .putExtra("edm.intent.extra.license.status", "fail")
                .putExtra("edm.intent.extra.license.errorcode", 205));
        assertEquals(wrongTime, ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(20), newCodes());

        // Clearing the toasts stops the KLM check from passing on the toast left by the ELM step.
        ShadowToast.reset();
        send(new Intent(app, KlmLicenseReceiver.class)
                .putExtra("edm.intent.extra.knox_license.status", "fail")
                .putExtra("edm.intent.extra.knox_license.errorcode", 205));
        assertEquals(wrongTime, ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(24), newCodes());
    }

    @Test
    public void otherLicenceErrorsShowNoToast() {
        // Error 201 reports 20 just like 205, but no toast is shown.
        send(new Intent(app, ElmLicenseReceiver.class)
                .putExtra("edm.intent.extra.license.status", "fail")
                .putExtra("edm.intent.extra.license.errorcode", 201));

        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(Collections.singletonList(20), newCodes());
    }

    @Test
    public void elmLicenceSuccessRunsTheSetupAgain() {
        edm.grantMdmPermission();
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        // A successful ELM result alone reruns setup, which reports 0.
        send(new Intent(app, ElmLicenseReceiver.class).putExtra("edm.intent.extra.license.status", "success"));

        assertEquals(Collections.singletonList(0), newCodes());
    }

    @Test
    public void klmLicenceSuccessMarksItActiveAndRunsTheSetupAgain() {
        edm.grantMdmPermission();
        KeyStorage.saveKlmKey(app, "klm");

        // A KLM success marks the stored key active; with no container yet, the rerun reports 23
        // then 0.
        send(new Intent(app, KlmLicenseReceiver.class).putExtra("edm.intent.extra.knox_license.status", "success"));

        assertTrue(KeyStorage.isKlmActivated(app));
        assertEquals(Arrays.asList(23, 0), newCodes());
    }

    @Test
    public void agentAsksToDropDeviceAdmin() {
        // The remove flag works without any setup having run.
        send(new Intent(app, NotifyReceiver.class).putExtra(NotifyReceiver.EXTRA_REMOVE_DEVICE_ADMIN, true));

        assertFalse(DeviceAdminUtils.isDeviceAdminActive(app));
    }

    @Test
    public void enablingDeviceAdminRunsTheSetupAgain() {
        edm.grantMdmPermission();
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        // The device-admin enabled broadcast reruns setup, which reports 0.
        send(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setClass(app, DeviceAdminReceiverImpl.class));

        assertEquals(Collections.singletonList(0), newCodes());
    }

    @Test
    public void reportsWaitForTheAgentAndConnectingAppliesItsSettings() {
        // Drops the binding and removes the agent's service, so reports have nowhere to go and the
        // first drain yields no codes.
        ServiceManager.getInstance().disconnect(app);
        shadowOf(app.getPackageManager()).removeService(AgentStandIn.COMPONENT);
        edm.grantMdmPermission();
        setKnoxVersion(EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);

        app.initApplication();
        idle();
        assertEquals(Collections.emptyList(), newCodes());

        agent.setSettings(new MdmSettings(
                Collections.<MdmSectionSettings>singletonList(new FirewallSettings())));
        // Restores the service and its BIND_ACTION intent filter so connect can bind. The held 0
        // then arrives, followed by 256 from applying the fetched settings.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(AgentStandIn.COMPONENT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(AgentStandIn.COMPONENT,
                new IntentFilter(ServiceManager.BIND_ACTION));
        ServiceManager.getInstance().connect(app);
        idle();

        assertEquals(Arrays.asList(0, 256), newCodes());
    }
}
