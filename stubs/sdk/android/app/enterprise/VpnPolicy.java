package android.app.enterprise;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's device VPN policy: it keeps the VPN profiles by name, each with an id.
 */
public class VpnPolicy {
    private final Map<String, VpnAdminProfile> mProfiles = new LinkedHashMap<String, VpnAdminProfile>();
    private final Map<String, String> mIds = new LinkedHashMap<String, String>();
    private int mLastId;

    /**
     * Fails for a profile without a name or server, or with the name of another profile.
     */
    public boolean createProfile(VpnAdminProfile profile) {
        if (isEmpty(profile.profileName) || isEmpty(profile.serverName)
                || mProfiles.containsKey(profile.profileName)) {
            return false;
        }
        mProfiles.put(profile.profileName, profile);
        mIds.put(profile.profileName, String.valueOf(++mLastId));
        return true;
    }

    public void deleteProfile(String profileName) {
        mProfiles.remove(profileName);
        mIds.remove(profileName);
    }

    /**
     * The profile's id, or null when there is no profile of that name.
     */
    public String getId(String profileName) {
        return mIds.get(profileName);
    }

    public String[] getVpnList() {
        return mProfiles.keySet().toArray(new String[0]);
    }

    /**
     * The profile as it is kept, or null.
     */
    public VpnAdminProfile getProfile(String profileName) {
        return mProfiles.get(profileName);
    }

    public String getUserName(String profileName) {
        VpnAdminProfile profile = mProfiles.get(profileName);
        return profile == null ? null : profile.userName;
    }

    public String getUserPassword(String profileName) {
        VpnAdminProfile profile = mProfiles.get(profileName);
        return profile == null ? null : profile.userPassword;
    }

    public boolean setUserName(String profileName, String userName) {
        VpnAdminProfile profile = mProfiles.get(profileName);
        if (profile == null) {
            return false;
        }
        profile.userName = userName;
        return true;
    }

    public boolean setUserPassword(String profileName, String userPassword) {
        VpnAdminProfile profile = mProfiles.get(profileName);
        if (profile == null) {
            return false;
        }
        profile.userPassword = userPassword;
        return true;
    }

    public boolean setL2TPSecret(String profileName, boolean enabled, String secret) {
        VpnAdminProfile profile = mProfiles.get(profileName);
        if (profile == null) {
            return false;
        }
        profile.L2TPSecretEnable = enabled;
        profile.L2TPSecret = secret;
        return true;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
