package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's APN policy: it keeps the device's APN entries, each with its id.
 */
public class ApnSettingsPolicy {
    private final List<ApnSettings> mApns = new ArrayList<ApnSettings>();
    private long mLastId;

    /**
     * Returns the new entry's id, or -1 when the entry has no access point name.
     */
    public long createApnSettings(ApnSettings apnSettings) {
        if (apnSettings.apn == null || apnSettings.apn.isEmpty()) {
            return -1;
        }
        apnSettings.id = ++mLastId;
        mApns.add(apnSettings);
        return apnSettings.id;
    }

    public boolean deleteApn(long id) {
        for (ApnSettings apn : mApns) {
            if (apn.id == id) {
                return mApns.remove(apn);
            }
        }
        return false;
    }

    public List<ApnSettings> getApnList() {
        return new ArrayList<ApnSettings>(mApns);
    }
}
