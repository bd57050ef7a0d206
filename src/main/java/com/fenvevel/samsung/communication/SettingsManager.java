/*
 * Pulls the current MDM settings from the bound service and hands them to each of the
 * application's configurators that has a section in them. It queues one success or fail report per
 * configurator and sends the batch at the end. If the service is not bound yet, it only starts
 * binding; ServiceManager.onServiceConnected later calls this method again.
 */
package com.fenvevel.samsung.communication;

import android.os.RemoteException;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.IMdmService;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.fenvevel.samsung.mdm.MdmConfigurator;

/**
 * Class for applying MDM settings received from KES
 *
 */
public class SettingsManager {
    private static final String TAG = "MDM::" + SettingsManager.class.getSimpleName();

    /**
     * Configure settings received from service
     */
    public void onSettingsChanged() {
        KSSApplication app = KSSApplication.getApp();
        if (app == null || !app.isInitialised()) {
            // No settings for noninitialized app
            return;
        }

        if (!ServiceManager.getInstance().isConnected()) {
            // Binding is asynchronous, so nothing is applied on this call.
            ServiceManager.getInstance().connect(app.getApplicationContext());
        } else {
            IMdmService service = ServiceManager.getInstance().getService();

            MdmSettings settings = null;
            try {
                // After a RemoteException, settings stay null and nothing is applied or reported.
                settings = service.getSettings();
            } catch (RemoteException e) {
                KLLog.e(TAG, e);
            }

            if (settings != null) {
                KLLog.v(TAG, "onReceive(): MDM settings was received - " + settings.toString());

                // configure mdm depending on received settings
                for (MdmConfigurator configurator : app.getConfigurators()) {
                    // Configurators with no section in the settings are skipped and produce no
                    // report.
                    if (settings.getSettings(configurator.getSectionSettingsType()) != null) {
                        boolean result = false;
                        try {
                            // An exception counts as failure and is logged, so one failing
                            // configurator does not stop the others.
                            result = configurator.applyMdmSettings(settings);
                        } catch (Exception e) {
                            KLLog.e(TAG, e);
                        }

                        ReportsManager.getInstance().addReport(ReportsManager.constructApplyingReportCode(configurator, result));
                    }
                }

                ReportsManager.getInstance().sendReports();
            }
        }
    }
}
