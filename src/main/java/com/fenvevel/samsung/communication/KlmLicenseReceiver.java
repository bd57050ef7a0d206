/*
 * Handles the container license activation result broadcast. A "success" status first records the
 * activation in KeyStorage and then starts initialisation again; any other status logs the error
 * code, shows a toast for the wrong-time code, and queues and sends a KML activation-error report.
 */
package com.fenvevel.samsung.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.fenvevel.samsung.R;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.fenvevel.samsung.kssshared.KeyStorage;

/**
 * Knox Container License receiver
 */
public class KlmLicenseReceiver extends BroadcastReceiver {
    private static final String TAG = "MDM::" + KlmLicenseReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("edm.intent.extra.knox_license.status");
        if (status.equals("success")) {
            // The flag is stored before initApplication runs, so initialisation can already see
            // the container license as active.
            KeyStorage.setKlmActivated(context, true);
            KSSApplication.getApp().initApplication();
        } else {
            // -1 is returned when the error code extra is missing; it matches no special case and
            // is only logged.
            int licErrorCode = intent.getIntExtra("edm.intent.extra.knox_license.errorcode", -1);
            KLLog.e(TAG, "onReceive(): KML activation error, code=" + licErrorCode);

            // 205: wrong device time
            if (licErrorCode == 205) {
                Toast.makeText(context, context.getString(R.string.activation_error_wrong_time), Toast.LENGTH_LONG)
                        .show();
            }

            ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_KML_ACTIVATION_ERROR);
            ReportsManager.getInstance().sendReports();
        }
    }
}
