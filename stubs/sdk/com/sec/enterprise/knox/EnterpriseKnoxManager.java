package com.sec.enterprise.knox;

import android.content.Context;

import com.sec.enterprise.knox.container.KnoxContainerManager;

/**
 * Stand-in for the Knox SDK's entry point on a Samsung device. It reports the Knox version, which
 * can be set, and reaches the containers that KnoxContainerManager keeps.
 */
public class EnterpriseKnoxManager {
    /**
     * The Knox versions that the app names, and one newer.
     */
    public enum EnterpriseKnoxSdkVersion {
        KNOX_ENTERPRISE_SDK_VERSION_1_0_1,
        KNOX_ENTERPRISE_SDK_VERSION_2_0,
        KNOX_ENTERPRISE_SDK_VERSION_2_1
    }

    private static final EnterpriseKnoxManager sInstance = new EnterpriseKnoxManager();

    private volatile EnterpriseKnoxSdkVersion mVersion = EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_2_1;

    public static EnterpriseKnoxManager getInstance() {
        return sInstance;
    }

    public EnterpriseKnoxSdkVersion getVersion() {
        return mVersion;
    }

    /**
     * Sets the version that this device reports.
     */
    public void setVersion(EnterpriseKnoxSdkVersion version) {
        mVersion = version;
    }

    public KnoxContainerManager getKnoxContainerManager(Context context, int containerId) {
        return KnoxContainerManager.getContainer(containerId);
    }

    /**
     * The policy of a VPN client installed in the given container, or null.
     */
    public GenericVpnPolicy getGenericVpnPolicy(String vendor, int containerId) {
        KnoxContainerManager container = KnoxContainerManager.getContainer(containerId);
        return container == null ? null : container.getGenericVpnPolicy(vendor);
    }

    /**
     * The policy of a VPN client installed in any container, or null.
     */
    public GenericVpnPolicy getGenericVpnPolicy(String vendor) {
        for (Integer containerId : KnoxContainerManager.getContainers()) {
            GenericVpnPolicy policy = getGenericVpnPolicy(vendor, containerId);
            if (policy != null) {
                return policy;
            }
        }
        return null;
    }
}
