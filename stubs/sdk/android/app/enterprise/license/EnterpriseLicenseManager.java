package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the SDK's ELM licence manager, which asks Samsung's licence server. That server
 * is not rebuilt: the stand-in refuses every key and grants nothing.
 */
public class EnterpriseLicenseManager {
    public static final String ACTION_LICENSE_STATUS = "edm.intent.action.license.status";
    public static final String EXTRA_LICENSE_STATUS = "edm.intent.extra.license.status";
    public static final String EXTRA_LICENSE_ERROR_CODE = "edm.intent.extra.license.errorcode";
    public static final String STATUS_FAIL = "fail";
    public static final int ERROR_LICENSE_REFUSED = 201;

    private final Context mContext;

    private EnterpriseLicenseManager(Context context) {
        mContext = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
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
}
