package com.fenvevel.samsung.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorrarex.components.mdm.aidl.MdmReport;
import com.fenvevel.samsung.communication.NotifyReceiver;
import com.fenvevel.samsung.host.AgentStandIn;
import com.fenvevel.samsung.host.SamsungDevice;
import com.fenvevel.samsung.kssshared.KSSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates the app; this puts it on the stand-in Samsung device, delivers
 * the agent's setup notice and prints the reports that the agent stand-in receives.
 */
@RunWith(RobolectricTestRunner.class)
public class KssStart {
    @Test
    public void start() {
        KSSApplication app = KSSApplication.getApp();
        AgentStandIn agent = new AgentStandIn();
        SamsungDevice.install(app, agent);

        app.sendBroadcast(new Intent().setClass(app, NotifyReceiver.class)
                .putExtra(NotifyReceiver.EXTRA_INIT_REPORT_NEEDED, true)
                .putExtra(NotifyReceiver.EXTRA_ELM_KEY, "elm-key")
                .putExtra(NotifyReceiver.EXTRA_KLM_KEY, "klm-key"));
        // The broadcast only runs once the paused main looper is idled. Reading the reports before
        // this misses the setup's reports.
        shadowOf(Looper.getMainLooper()).idle();

        for (MdmReport report : agent.getReports()) {
            System.out.println("report " + report.getCode() + ": " + report.getMessage());
        }
    }
}
