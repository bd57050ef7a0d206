/*
 * Handles the license activation result broadcast. On status "success" it starts application
 * initialisation again; otherwise it logs the error code, shows a long toast for the wrong-time
 * case, and queues and sends an activation-error report.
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

/**
 * ELM license receiver
 */
public class ElmLicenseReceiver extends BroadcastReceiver {
    private static final String TAG = "MDM::" + ElmLicenseReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("edm.intent.extra.license.status");

        // The comparison is exact and case sensitive, so any other status text counts as a
        // failure.
        if (status.equals("success")) {
            KSSApplication.getApp().initApplication();
        } else {
            // -1 is returned when the error code extra is missing; it matches no special case and
            // is only logged.
            int licErrorCode = intent.getIntExtra("edm.intent.extra.license.errorcode", -1);
            KLLog.e(TAG, "onReceive(): EML activation error, code=" + licErrorCode);

            // 205: wrong device time
            if (licErrorCode == 205) {
                Toast.makeText(context, context.getString(R.string.activation_error_wrong_time), Toast.LENGTH_LONG)
                        .show();
            }

            ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_EML_ACTIVATION_ERROR);
            ReportsManager.getInstance().sendReports();
        }
    }
}
