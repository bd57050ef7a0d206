/*
 * Apps here are only names kept in memory, so installing, enabling or setting a component's state
 * changes nothing on the device, whereas the SDK acts on the container's real packages.
 */
package android.app.enterprise;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the SDK's application policy of a container: the apps installed in it, the apps
 * and components enabled, the whitelist and the Play store switch.
 */
public class ApplicationPolicy {
    private final Set<String> mInstalledApplications = new LinkedHashSet<String>();
    private final Set<String> mEnabledApplications = new LinkedHashSet<String>();
    private final Set<String> mWhiteList = new LinkedHashSet<String>();
    private final Map<ComponentName, Boolean> mComponentStates = new HashMap<ComponentName, Boolean>();
    private boolean mAndroidMarketEnabled;

    /**
     * Installs an app in the container.
     */
    public boolean installApplication(String packageName) {
        return mInstalledApplications.add(packageName);
    }

    public String[] getInstalledApplicationsIDList() {
        return mInstalledApplications.toArray(new String[0]);
    }

    public boolean setEnableApplication(String packageName) {
        mEnabledApplications.add(packageName);
        return true;
    }

    public boolean isApplicationEnabled(String packageName) {
        return mEnabledApplications.contains(packageName);
    }

    public boolean setApplicationComponentState(ComponentName component, boolean enabled) {
        mComponentStates.put(component, enabled);
        return true;
    }

    public boolean getApplicationComponentState(ComponentName component) {
        return Boolean.TRUE.equals(mComponentStates.get(component));
    }

    public boolean addAppPackageNameToWhiteList(String packageName) {
        mWhiteList.add(packageName);
        return true;
    }

    public boolean isAppPackageNameWhiteListed(String packageName) {
        return mWhiteList.contains(packageName);
    }

    public void enableAndroidMarket() {
        mAndroidMarketEnabled = true;
    }

    public boolean isAndroidMarketEnabled() {
        return mAndroidMarketEnabled;
    }
}
