/*
 * Profiles exist only in these maps, so activating one just flips its stored state and starts no
 * connection, whereas the SDK hands the profile to the vendor's VPN client.
 */
package com.sec.enterprise.knox;

import android.app.enterprise.ApplicationPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Knox SDK's policy of one VPN client in a container. It keeps the client's
 * profiles, each with its JSON, its state and the container apps routed through it.
 */
public class GenericVpnPolicy {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private static final int SUCCESS = 0;
    private static final int NOT_ADDED = 1;
    private static final int ERROR = -1;

    private final int mContainerId;
    private final ApplicationPolicy mContainerApplications;
    private final Map<String, String> mProfiles = new LinkedHashMap<String, String>();
    private final Map<String, Integer> mStates = new LinkedHashMap<String, Integer>();
    private final Map<String, Set<String>> mPackages = new LinkedHashMap<String, Set<String>>();

    public GenericVpnPolicy(int containerId, ApplicationPolicy containerApplications) {
        mContainerId = containerId;
        mContainerApplications = containerApplications;
    }

    /**
     * Adds the profile that the JSON names in KNOX_VPN_PARAMETERS.profile_attribute.profileName.
     */
    public int createVpnProfile(String profileJson) {
        String profileName;
        try {
            profileName = new JSONObject(profileJson).getJSONObject("KNOX_VPN_PARAMETERS")
                    .getJSONObject("profile_attribute").getString("profileName");
        } catch (JSONException e) {
            return ERROR;
        }
        if (mProfiles.containsKey(profileName)) {
            return NOT_ADDED;
        }
        mProfiles.put(profileName, profileJson);
        mStates.put(profileName, STATE_INACTIVE);
        mPackages.put(profileName, new LinkedHashSet<String>());
        return SUCCESS;
    }

    /**
     * The profile's JSON, or null.
     */
    public String getVpnProfile(String profileName) {
        return mProfiles.get(profileName);
    }

    /**
     * The profile's state, or -1 when there is no such profile.
     */
    public int getState(String profileName) {
        Integer state = mStates.get(profileName);
        return state == null ? ERROR : state;
    }

    public int activateVpnProfile(String profileName, boolean enable) {
        if (!mProfiles.containsKey(profileName)) {
            return ERROR;
        }
        mStates.put(profileName, enable ? STATE_ACTIVE : STATE_INACTIVE);
        return SUCCESS;
    }

    public int addAllContainerPackagesToVpn(int containerId, String profileName) {
        if (containerId != mContainerId || !mProfiles.containsKey(profileName)) {
            return ERROR;
        }
        mPackages.get(profileName).addAll(Arrays.asList(mContainerApplications.getInstalledApplicationsIDList()));
        return SUCCESS;
    }

    /**
     * The container apps routed through the profile, or null.
     */
    public Set<String> getPackagesInVpn(String profileName) {
        return mPackages.get(profileName);
    }

    public int removeAllPackagesFromVpn(String profileName) {
        if (!mProfiles.containsKey(profileName)) {
            return ERROR;
        }
        mPackages.get(profileName).clear();
        return SUCCESS;
    }

    public int removeVpnProfile(String profileName) {
        if (mProfiles.remove(profileName) == null) {
            return ERROR;
        }
        mStates.remove(profileName);
        mPackages.remove(profileName);
        return SUCCESS;
    }
}
