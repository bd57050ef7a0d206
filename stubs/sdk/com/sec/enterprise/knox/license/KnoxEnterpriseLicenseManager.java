package com.sec.enterprise.knox.license;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Knox SDK's KLM licence manager, which asks Samsung's licence server. That
 * server is not rebuilt: the stand-in refuses every key and grants nothing. It keeps the keys
 * that the app asked to deactivate.
 */
public class KnoxEnterpriseLicenseManager {
    public static final String ACTION_LICENSE_STATUS = "edm.intent.action.knox_license.status";
    public static final String EXTRA_LICENSE_STATUS = "edm.intent.extra.knox_license.status";
    public static final String EXTRA_LICENSE_ERROR_CODE = "edm.intent.extra.knox_license.errorcode";
    public static final String STATUS_FAIL = "fail";
    public static final int ERROR_LICENSE_REFUSED = 201;

    private static final List<String> sDeactivatedKeys = new ArrayList<String>();

    private final Context mContext;

    private KnoxEnterpriseLicenseManager(Context context) {
        mContext = context;
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager(context.getApplicationContext());
    }

    /**
     * Answers, as the server would, with a status broadcast to the app: always a refusal.
     */
    public void activateLicense(String licenseKey) {
        mContext.sendBroadcast(new Intent(ACTION_LICENSE_STATUS)
                .setPackage(mContext.getPackageName())
                .putExtra(EXTRA_LICENSE_STATUS, STATUS_FAIL)
                .putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_LICENSE_REFUSED));
    }

    public void deActivateLicense(String licenseKey) {
        synchronized (sDeactivatedKeys) {
            sDeactivatedKeys.add(licenseKey);
        }
    }

    public static List<String> getDeactivatedKeys() {
        synchronized (sDeactivatedKeys) {
            return new ArrayList<String>(sDeactivatedKeys);
        }
    }
}
