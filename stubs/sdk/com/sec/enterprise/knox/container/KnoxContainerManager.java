package com.sec.enterprise.knox.container;

import android.app.ActivityThread;
import android.app.Application;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.ExchangeAccountPolicy;
import android.app.enterprise.FirewallPolicy;
import android.app.enterprise.SecurityPolicy;
import android.content.Intent;

import com.sec.enterprise.knox.GenericVpnPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Knox SDK's container manager. It keeps the device's containers in memory, each
 * with its own policies and the policies of the VPN clients installed in it.
 */
public class KnoxContainerManager {
    public static final String ACTION_CONTAINER_CREATION_STATUS =
            "com.sec.enterprise.knox.container.action.CONTAINER_CREATION_STATUS";
    public static final String EXTRA_CODE = "code";

    /**
     * Containers live only in this static map and are lost when the process ends, whereas on a
     * device they are system-wide and outlast the app.
     */
    private static final Map<Integer, KnoxContainerManager> sContainers = new LinkedHashMap<Integer, KnoxContainerManager>();
    private static int sLastId;

    private final int mContainerId;
    private final ApplicationPolicy mApplicationPolicy = new ApplicationPolicy();
    private final ContainerConfigurationPolicy mConfigurationPolicy = new ContainerConfigurationPolicy();
    private final RCPPolicy mRCPPolicy = new RCPPolicy();
    private final FirewallPolicy mFirewallPolicy = new FirewallPolicy();
    private final SecurityPolicy mSecurityPolicy = new SecurityPolicy();
    private final ExchangeAccountPolicy mExchangeAccountPolicy = new ExchangeAccountPolicy();
    private final Map<String, GenericVpnPolicy> mVpnPolicies = new HashMap<String, GenericVpnPolicy>();

    private KnoxContainerManager(int containerId) {
        mContainerId = containerId;
    }

    /**
     * Creates a container and tells the app with a status broadcast whose code is the new id.
     */
    public static synchronized int createContainer(String type) {
        int containerId = ++sLastId;
        sContainers.put(containerId, new KnoxContainerManager(containerId));

        Application app = ActivityThread.currentApplication();
        app.sendBroadcast(new Intent(ACTION_CONTAINER_CREATION_STATUS)
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_CODE, containerId));
        return containerId;
    }

    public static synchronized boolean removeContainer(int containerId) {
        return sContainers.remove(containerId) != null;
    }

    public static synchronized List<Integer> getContainers() {
        return new ArrayList<Integer>(sContainers.keySet());
    }

    /**
     * The container of that id, or null.
     */
    public static synchronized KnoxContainerManager getContainer(int containerId) {
        return sContainers.get(containerId);
    }

    /**
     * The policy of the VPN client, or null when the client is not installed in this container.
     */
    public synchronized GenericVpnPolicy getGenericVpnPolicy(String vendor) {
        if (!mVpnPolicies.containsKey(vendor)) {
            for (String packageName : mApplicationPolicy.getInstalledApplicationsIDList()) {
                if (packageName.equals(vendor)) {
                    mVpnPolicies.put(vendor, new GenericVpnPolicy(mContainerId, mApplicationPolicy));
                }
            }
        }
        return mVpnPolicies.get(vendor);
    }

    public ApplicationPolicy getApplicationPolicy() {
        return mApplicationPolicy;
    }

    public ContainerConfigurationPolicy getContainerConfigurationPolicy() {
        return mConfigurationPolicy;
    }

    public RCPPolicy getRCPPolicy() {
        return mRCPPolicy;
    }

    public FirewallPolicy getFirewallPolicy() {
        return mFirewallPolicy;
    }

    public SecurityPolicy getSecurityPolicy() {
        return mSecurityPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return mExchangeAccountPolicy;
    }
}
