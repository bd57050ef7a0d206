/*
 * Collects status reports for the bound MDM service and delivers them in batches. A single
 * instance maps each known report code to a message read from string resources. addReport turns a
 * code into a report and queues it; sendReports hands the whole queue to the service and clears it
 * only when the service returns true. Both methods lock the queue, so reports added during a send
 * wait for it, and undelivered reports stay queued for the next call, such as the one made when
 * the service connects.
 */
package com.fenvevel.samsung.communication;

import android.content.res.Resources;
import android.os.RemoteException;
import android.util.SparseArray;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.fenvevel.samsung.R;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.fenvevel.samsung.mdm.MdmConfigurator;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for managing MDM reports sent to KES
 *
 */
public final class ReportsManager {
    private static final String TAG = "MDM::" + ReportsManager.class.getSimpleName();

    /**
     * Created during class initialisation, so the constructor's resource lookup needs
     * KSSApplication.getApp() to return the running application the first time ReportsManager is
     * used.
     */
    private static final ReportsManager sInstance = new ReportsManager();

    /**
     * Its own monitor is the lock for every read and write, in both addReport and sendReports.
     */
    private final List<MdmReport> mReports = new ArrayList<MdmReport>();
    /**
     * The code-to-message table is filled once in the constructor and only read after that.
     */
    private final SparseArray<String> mDefaultMessages = new SparseArray<String>();

    private ReportsManager() {
        fillDefaultMessages();
    }

    public static ReportsManager getInstance() {
        return sInstance;
    }

    public void addReport(int code) {
        synchronized (mReports) {
            // Codes with no default message are dropped without notice, so a new report code must
            // also be added to fillDefaultMessages before it can be queued. Repeating a code
            // queues another report each time.
            if (this.mDefaultMessages.get(code) != null) {
                String message = this.mDefaultMessages.get(code);

                this.mReports.add(new MdmReport(code, message));
            }
        }
    }

    /**
     * Send pending reports to the KES service
     */
    public void sendReports() {
        synchronized (mReports) {
            // When the service is not bound, nothing is sent and the queue is kept as it is.
            if (ServiceManager.getInstance().isConnected() && ServiceManager.getInstance().getService() != null) {
                try {
                    // The queue is cleared only on a true result. A false result, a
                    // RemoteException, or a NullPointerException keeps every report for a later
                    // attempt; the NullPointerException can occur if the reference is cleared
                    // between the check above and this second getService call.
                    if (ServiceManager.getInstance().getService().sendReports(mReports)) {
                        this.mReports.clear();
                    }
                } catch (RemoteException e) {
                    KLLog.e(TAG, e);
                } catch (NullPointerException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Construct report code depends on MDM config type
     * and apply settings result
     *
     * @param configurator - configurator
     * @param wasSettingsApplied - result of settings apply
     * @return report code for the current settings
     */
    public static int constructApplyingReportCode(MdmConfigurator configurator, boolean wasSettingsApplied) {
        // The code is the configurator's type bits ORed with the success or fail flag. For
        // example, a type of 0x100 with a flag of 0x2 gives 0x102. The result is queued only if
        // that combined value is registered in fillDefaultMessages.
        return configurator.getReportCodeType() |
                (wasSettingsApplied ? MdmReport.REPORT_CODE_SUCCESS
                        : MdmReport.REPORT_CODE_FAIL);
    }

    /**
     * Fill default messages
     */
    private void fillDefaultMessages() {
        // Runs from the constructor, so the messages come from the application's resources at the
        // moment the singleton is created.
        Resources res = KSSApplication.getApp().getResources();

        // SparseArray.append is fastest when each key is larger than all existing ones and
        // otherwise acts like put, so the order of these entries does not change lookups.
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_SUCCESS,
                res.getString(R.string.str_report_msg_init_success));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_NOT_SAMSUNG,
                res.getString(R.string.str_report_msg_init_fail_not_samsung));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_NO_PERMISSIONS,
                res.getString(R.string.str_report_msg_init_fail_no_permissions));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_NO_CONTAINER_PERMISSIONS,
                res.getString(R.string.str_report_msg_init_fail_no_container_permissions));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_NOT_DEVICE_ADMIN,
                res.getString(R.string.str_report_msg_init_fail_not_device_admin));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_TOO_LOW_MDM_VERSION,
                res.getString(R.string.str_report_msg_init_fail_too_low_mdm_version));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_EML_ACTIVATION_ERROR,
                res.getString(R.string.str_report_msg_init_fail_eml_activation_error));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_KML_ACTIVATION_ERROR,
                res.getString(R.string.str_report_msg_init_fail_kml_activation_error));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION,
                res.getString(R.string.str_report_msg_init_fail_catched_exception));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_FIREWALL_APPLYING_SUCCESS,
                res.getString(R.string.str_report_msg_firewall_applying_success));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_FIREWALL_APPLYING_FAIL,
                res.getString(R.string.str_report_msg_firewall_applying_fail));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_VPN_APPLYING_SUCCESS,
                res.getString(R.string.str_report_msg_vpn_applying_success));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_VPN_APPLYING_FAIL,
                res.getString(R.string.str_report_msg_vpn_applying_fail));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_EXCHANGE_APPLYING_SUCCESS,
                res.getString(R.string.str_report_msg_exchange_applying_success));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_EXCHANGE_APPLYING_FAIL,
                res.getString(R.string.str_report_msg_exchange_applying_fail));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_APN_APPLYING_SUCCESS,
                res.getString(R.string.str_report_msg_apn_applying_success));
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_APN_APPLYING_FAIL,
                res.getString(R.string.str_report_msg_apn_applying_fail));

        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_NO_CONTAINER_AVAILABLE,
                res.getString(R.string.str_report_msg_init_fail_no_container));

        // Without this entry, addReport would drop the failure report queued by
        // ContainerCreationReceiver.
        this.mDefaultMessages.append(MdmReport.REPORT_CODE_INIT_FAIL_CONTAINER_CREATION_ERROR,
                res.getString(R.string.str_report_msg_init_fail_container_creation_error));
    }
}
