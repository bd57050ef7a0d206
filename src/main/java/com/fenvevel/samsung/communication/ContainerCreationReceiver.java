/*
 * Handles the broadcast that reports the result of container creation. A positive "code" extra
 * counts as success: the receiver opens the com.android.vending package and file moving in the
 * first container, then starts application initialisation again. Any other value is logged and
 * queued as a container-creation-error report, which is sent at once if the service is bound.
 */
package com.fenvevel.samsung.communication;

import android.app.enterprise.ApplicationPolicy;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.sec.enterprise.knox.container.ContainerConfigurationPolicy;
import com.sec.enterprise.knox.container.KnoxContainerManager;

/**
 *  Container creation receiver
 */
public class ContainerCreationReceiver extends BroadcastReceiver {
    private static final String TAG = "MDM::" + ContainerCreationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the intent has no "code" extra, so a missing extra takes the
        // failure branch, just like zero or a negative code.
        int code = intent.getIntExtra("code", -1);

        if (code > 0) {
            // Both policy steps run before initApplication, so the container is already configured
            // when initialisation restarts.
            enableGooglePlay(context);
            allowMoveFilesToContainer(context);

            KSSApplication.getApp().initApplication();
        } else {
            KLLog.e(TAG, "onReceive(): container creation error, code=" + code);
            // addReport queues only codes that have a default message, and sendReports delivers
            // only while the service is bound; otherwise the report waits until onServiceConnected
            // sends it.
            ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CONTAINER_CREATION_ERROR);
            ReportsManager.getInstance().sendReports();
        }
    }

    /**
     * Enable google play in container
     *
     * @param context - context
     */
    private void enableGooglePlay(Context context) {
        // getContainerManager returns a manager only when KnoxContainerManager.getContainers()
        // lists at least one container, and then always for the first one in that list.
        KnoxContainerManager knoxContainerManager = KnoxEnterpriseUtils.getContainerManager(context);

        ContainerConfigurationPolicy configurationPolicy = knoxContainerManager.getContainerConfigurationPolicy();
        ApplicationPolicy appPolicy = knoxContainerManager.getApplicationPolicy();

        // The package's widget providers and activity are switched on one by one after the package
        // itself is enabled.
        ComponentName cn = new ComponentName("com.android.vending", "com.android.vending.MarketWidgetProvider");
        ComponentName cn2 = new ComponentName("com.android.vending",
                "com.google.android.finsky.widget.consumption.NowPlayingWidgetProvider");

        ComponentName cn3 = new ComponentName("com.android.vending",
                "com.google.android.finsky.widget.recommendation.RecommendedWidgetProvider");

        ComponentName cn4 = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");

        // Enabling, component state, the application whitelist and enableAndroidMarket go through
        // the container's application policy; the install whitelist entry goes through its
        // configuration policy.
        appPolicy.setEnableApplication("com.android.vending");
        appPolicy.setApplicationComponentState(cn, true);
        appPolicy.setApplicationComponentState(cn2, true);
        appPolicy.setApplicationComponentState(cn3, true);
        appPolicy.setApplicationComponentState(cn4, true);
        appPolicy.addAppPackageNameToWhiteList("com.android.vending");
        appPolicy.enableAndroidMarket();

        configurationPolicy.addPackageToInstallWhiteList("com.android.vending");
    }

    /**
     * Allow to move files to container
     *
     * @param context - context
     */
    private void allowMoveFilesToContainer(Context context) {
        // Looks up the first container again on its own instead of sharing the manager from
        // enableGooglePlay.
        KnoxContainerManager knoxContainerManager = KnoxEnterpriseUtils.getContainerManager(context);

        knoxContainerManager.getRCPPolicy().allowMoveFilesToContainer(true);
    }
}
