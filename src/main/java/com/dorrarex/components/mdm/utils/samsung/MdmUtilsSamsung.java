package com.dorrarex.components.mdm.utils.samsung;

import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.FirewallPolicy;
import android.content.Context;
import android.os.Build;

/** Class for determining if Samsung and what mdm version the device has  */
public final class MdmUtilsSamsung
{
    /** Samsung manufacturer name */
    public static final String SAMSUNG_MANUFACTURER = "samsung";

    /** Current Samsung mdm version required for this policy package */
    private static final MdmVersionSamsung REQUIRED_MDM_VERSION = MdmVersionSamsung.SamsungMdm2_1;
    private static final MdmVersionSamsung ELM_REQUIRED_MDM_VERSION = MdmVersionSamsung.SamsungMdm4_0;

    private MdmUtilsSamsung()
    {

    }

    /**
     * Get MDM version
     *
     * @param context - context
     * @return MDM version object
     */
    public static MdmVersionSamsung getMdmVersion(Context context)
    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
        try
        {
            // Reflection probe. A manager without getEnterpriseSdkVer is treated as the oldest
            // version, 1.0, instead of calling a method that is absent.
            edm.getClass().getDeclaredMethod("getEnterpriseSdkVer");
        }
        catch (NoSuchMethodException e)
        {
            return MdmVersionSamsung.SamsungMdm1_0;
        }

        // Any value not listed maps to SamsungMdmAbove4_0_1, the highest constant, so it passes
        // every isApiSupported check.
        switch (edm.getEnterpriseSdkVer())
        {
            case ENTERPRISE_SDK_VERSION_2: return MdmVersionSamsung.SamsungMdm2_0;
            case ENTERPRISE_SDK_VERSION_2_1: return MdmVersionSamsung.SamsungMdm2_1;
            case ENTERPRISE_SDK_VERSION_2_2: return MdmVersionSamsung.SamsungMdm2_2;
            case ENTERPRISE_SDK_VERSION_3: return MdmVersionSamsung.SamsungMdm3_0;
            case ENTERPRISE_SDK_VERSION_4: return MdmVersionSamsung.SamsungMdm4_0;
            case ENTERPRISE_SDK_VERSION_4_0_1: return MdmVersionSamsung.SamsungMdm4_0_1;
            default:
                return MdmVersionSamsung.SamsungMdmAbove4_0_1;
        }

    }

    /**
     * Check if the enterprise policy service exists and ELM is supported
     *
     * @param context - context
     * @return true if platform supports the API and false otherwise
     */
    public static boolean isApiAvailable(Context context)
    {
        EnterpriseDeviceManager enterpriseDeviceManager = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
        return enterpriseDeviceManager != null && isELMSupported(context);
    }

    /**
     * Check if API version is supported
     *
     * @param context - context
     * @param requiredApiVersion version to check
     * @return if is supported
     */
    public static boolean isApiSupported(Context context, MdmVersionSamsung requiredApiVersion)
    {
        // Ordinal comparison, so MdmVersionSamsung constants must stay declared oldest first.
        // Example: a 3.0 device (ordinal 4) satisfies 2.1 (ordinal 2) but not 4.0 (ordinal 5).
        final int curAvailableApiVersion = MdmUtilsSamsung.getMdmVersion(context).ordinal();
        return curAvailableApiVersion >= requiredApiVersion.ordinal();
    }

    /**
     * Check if API version is supported
     *
     * @param context - context
     * @param requiredApiVersion version to check
     */
    public static void checkApiSupported(Context context, MdmVersionSamsung requiredApiVersion) throws UnsupportedApiException
    {
        // The exception is unchecked, so callers are not forced to catch it despite the throws
        // clause.
        if(!MdmUtilsSamsung.isApiSupported(context, requiredApiVersion))
        {
            throw new UnsupportedApiException("Required API isn't supported: "
                    + "required MDM API version = " + requiredApiVersion.toString() + ", "
                    + "current device MDM API version = " + MdmUtilsSamsung.getMdmVersion(context));
        }
    }

    /**
     * Check it is samsung device
     *
     * @param context - context
     * @return true - it is samsung
     */
    public static Boolean isSamsungDevice(Context context)
    {
        // Both conditions are required: the manufacturer must match the lowercase string exactly
        // (equals is case-sensitive) and ELM must be supported. A Samsung device below MDM 4.0
        // therefore reports false.
        final boolean isSamsungManufacturer = Build.MANUFACTURER.equals(MdmUtilsSamsung.SAMSUNG_MANUFACTURER);
        final boolean isMdmAvailable = MdmUtilsSamsung.isApiAvailable(context);
        return isSamsungManufacturer && isMdmAvailable;
    }

    /**
     * Check is permission granted
     *
     * @param context - context
     * @return - is granted
     */
    public static Boolean isPermissionGranted(Context context)
    {
        return MdmUtilsSamsung.workaroundPermissionCheck(context);
    }

    /**
     * Check if mdmm version matched in package
     *
     * @param context - context
     * @return - is matched
     */
    public static Boolean isMdmVersionMatched(Context context)
    {
        // The package needs MDM 2.1 or any later version.
        return isApiSupported(context, REQUIRED_MDM_VERSION);
    }

    /**
     * Check if mdm version supports ELM
     *
     * @param context - context
     * @return - is supports ELM
     */
    public static Boolean isELMSupported(Context context)
    {
        // ELM needs MDM 4.0; 4.0.1 and above also pass.
        return isApiSupported(context, ELM_REQUIRED_MDM_VERSION);
    }
    /**
     * Permission check workaround
     *
     * @param context - context
     * @return true if reading firewall rules succeeded
     */
    private static boolean workaroundPermissionCheck(Context context)
    {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
        FirewallPolicy firewallPolicy = edm.getFirewallPolicy();

        // Reading the iptables proxy rules serves as the permission probe. Any exception makes
        // this return false, not only a permission failure.
        try
        {
            // throws if the permission isn't granted
            firewallPolicy.getIptablesProxyRules();
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
}
