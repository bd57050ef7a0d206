package com.fenvevel.samsung;

import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.fenvevel.samsung.communication.NotifyReceiver;
import com.fenvevel.samsung.communication.ServiceManager;
import com.fenvevel.samsung.host.AgentStandIn;
import com.fenvevel.samsung.host.SamsungDevice;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.fenvevel.samsung.kssshared.KeyStorage;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Puts the app that Robolectric created on the stand-in Samsung device, reaches the agent
 * stand-in, and reads the report codes that the agent receives from then on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SamsungAppTestBase {
    protected KSSApplication app;
    protected AgentStandIn agent;
    protected EnterpriseDeviceManager edm;
    private int mSeenReports;

    @Before
    public void installDevice() {
        app = KSSApplication.getApp();
        agent = new AgentStandIn();
        // The singletons outlive a test: drop the binding to the previous test's agent.
        ServiceManager.getInstance().disconnect(app);
        edm = SamsungDevice.install(app, agent);
        ServiceManager.getInstance().connect(app);
        // Idling lets the reports from connecting land before the count below, and newCodes then
        // skips them.
        idle();
        mSeenReports = agent.getReports().size();
    }

    protected static void idle() {
        // Runs the broadcasts and posted work that the paused main looper holds back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The codes that the agent received since the last call.
     */
    protected List<Integer> newCodes() {
        List<Integer> codes = agent.getReportCodes();
        // The codes are copied because subList is a view of the agent's list, and later reports
        // would change it.
        List<Integer> result = new ArrayList<Integer>(codes.subList(mSeenReports, codes.size()));
        mSeenReports = codes.size();
        return result;
    }

    protected static Intent setupNotice(String elmKey, String klmKey) {
        return new Intent().setClass(KSSApplication.getApp(), NotifyReceiver.class)
                .putExtra(NotifyReceiver.EXTRA_INIT_REPORT_NEEDED, true)
                .putExtra(NotifyReceiver.EXTRA_ELM_KEY, elmKey)
                .putExtra(NotifyReceiver.EXTRA_KLM_KEY, klmKey);
    }

    protected void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Behind the licence: the permission is granted and the Knox version is below 2.0, so the
     * setup notice finishes the setup.
     */
    protected void setUpWithoutKnox() {
        edm.grantMdmPermission();
        EnterpriseKnoxManager.getInstance().setVersion(
                EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);
        send(setupNotice("elm", null));
        // Drops the setup's codes, so the next newCodes returns only what follows.
        newCodes();
    }

    /**
     * Behind the licence with Knox 2.0: the permission is granted, the KLM key is active and the
     * container exists, so the setup notice finishes the setup with the container's policies.
     */
    protected void setUpWithContainer() {
        edm.grantMdmPermission();
        KeyStorage.saveKlmKey(app, "klm");
        KeyStorage.setKlmActivated(app, true);
        KnoxContainerManager.createContainer("knox-b2b");
        send(setupNotice("elm", "klm"));
        newCodes();
    }

    /**
     * Sends the agent's settings notice with these sections and returns the codes reported.
     */
    protected List<Integer> applySettings(MdmSectionSettings... sections) {
        agent.setSettings(new MdmSettings(new ArrayList<MdmSectionSettings>(Arrays.asList(sections))));
        // With no extras, this notice is the settings notice rather than the setup notice.
        send(new Intent().setClass(app, NotifyReceiver.class));
        return newCodes();
    }
}
