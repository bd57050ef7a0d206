/*
 * Dispatches commands that arrive by broadcast. If the remove-device-admin flag is set, it removes
 * the admin and does nothing else. Otherwise it first runs an initialisation with the given ELM
 * and KLM keys, if one is requested. Settings are then reapplied unless that initialisation
 * returns false.
 */
package com.fenvevel.samsung.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevel.samsung.deviceadmin.DeviceAdminUtils;
import com.fenvevel.samsung.kssshared.KSSApplication;

/**
 * Receiver for initialization, settings and device admin removal notifications
 */
public class NotifyReceiver extends BroadcastReceiver {
    private static final String TAG = "MDM::" + NotifyReceiver.class.getSimpleName();

    public static final String EXTRA_INIT_REPORT_NEEDED = "EXTRA_IS_INITIALIZATION_REPORT_NEEDED";
    public static final String EXTRA_ELM_KEY = "EXTRA_ELM_KEY";
    public static final String EXTRA_KLM_KEY = "EXTRA_KLM_KEY";
    public static final String EXTRA_REINIT_NEEDED = "EXTRA_REINIT_NEEDED";
    public static final String EXTRA_REMOVE_DEVICE_ADMIN = "EXTRA_IS_DEVICE_ADMIN_NEEDED_TO_REMOVE";


    @Override
    public void onReceive(Context context, Intent intent) {
    	// With no application instance there is nothing to initialise or configure, so the
    	// broadcast is dropped.
    	if (KSSApplication.getApp() == null) {
    		return;
    	}
    	
        if (intent.getBooleanExtra(EXTRA_REMOVE_DEVICE_ADMIN, false)) {
            DeviceAdminUtils.removeDeviceAdmin(KSSApplication.getApp());
        } else {
            if (intent.getBooleanExtra(EXTRA_INIT_REPORT_NEEDED, false)) {
                // These keys are null when their extras are absent and are passed on unchanged.
                String elmKey = intent.getStringExtra(EXTRA_ELM_KEY);
                String klmKey = intent.getStringExtra(EXTRA_KLM_KEY);
                boolean reinit = intent.getBooleanExtra(EXTRA_REINIT_NEEDED, false);

                // A false result stops here, so settings are not applied to an application whose
                // initialisation failed.
                if (!KSSApplication.getApp().initApplication(elmKey, klmKey, reinit)) {
                    return;
                }
            }

            // Also reached when no initialisation is requested, so a plain broadcast just
            // reapplies the current settings.
            KSSApplication.getApp().getSettingsManager().onSettingsChanged();
        }
    }
}
