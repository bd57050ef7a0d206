package com.dorrarex.components.mdm.utils.samsung;

import android.content.Context;

import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import java.util.List;

/**
 * Helpers for the Knox enterprise SDK and its containers
 *
 */
public class KnoxEnterpriseUtils {

    private KnoxEnterpriseUtils() {

    }
    /**
     * Get KnoxEnterpriseManager version
     *
     * @return manager version object
     */
    public static EnterpriseKnoxManager.EnterpriseKnoxSdkVersion getVersion() {
        return EnterpriseKnoxManager.getInstance().getVersion();
    }

    /**
     * Checks if the Knox enterprise API of version 2.0 or higher is available
     *
     * @return true if platform supports the API and false otherwise
     */
    public static boolean isApiAvailable() {
        boolean available = false;
        EnterpriseKnoxManager enterpriseKnoxManager = EnterpriseKnoxManager.getInstance();
        try {
            // Reflection probe. If the version enum lacks the 2.0 constant, referencing it
            // directly below would raise NoSuchFieldError, so return false before that.
            EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.class.getDeclaredField("KNOX_ENTERPRISE_SDK_VERSION_2_0");
        } catch (NoSuchFieldException e) {
            return available;
        }
        boolean isSdkVersionSupported =isKnoxEnterpriseApiSupported(EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_2_0);
        if (enterpriseKnoxManager != null && isSdkVersionSupported){
            available = true;
        }
        return available;
    }

    /**
     * Check if API version is supported
     *
     * @param requiredApiVersion version to check
     * @return if is supported
     */
    public static boolean isKnoxEnterpriseApiSupported(EnterpriseKnoxManager.EnterpriseKnoxSdkVersion requiredApiVersion) {
        // Compares enum ordinals, so this relies on the EnterpriseKnoxSdkVersion constants being
        // declared in ascending version order.
        final int curAvailableApiVersion = KnoxEnterpriseUtils.getVersion().ordinal();
        return curAvailableApiVersion >= requiredApiVersion.ordinal();
    }

    public static boolean isKlmSupported() {
        return isKnoxEnterpriseApiSupported(EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_1_0_1);
    }


    /**
     * Checks if any container exists
     *
     * @return true if exists, else false
     */
    public static boolean isContainerExists() {
        return getContainerId() != null;
    }

    /**
     * Get container manager
     *
     * @param context - context
     * @return KnoxContainerManager
     */
    public static KnoxContainerManager getContainerManager(Context context) {
        KnoxContainerManager containerManager = null;
        Integer id = getContainerId();
        // A null id means no container exists, and the method then returns null, so callers must
        // check the result.
        if (id != null)
            containerManager = EnterpriseKnoxManager.getInstance().getKnoxContainerManager(context, id);
        return containerManager;
    }

    /**
     * Get container id
     *
     * @return id of the first container
     */
    public static Integer getContainerId() {
        List<Integer> list = KnoxContainerManager.getContainers();
        // Only the first container listed is used. An empty list yields null, which the other
        // methods treat as no container.
        if (list.isEmpty())
            return null;
        else
            return list.get(0);
    }

}
