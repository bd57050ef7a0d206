package com.dorrarex.components.mdm.aidl;

/**
 * Provide specific setting types for module
 */
public enum MdmSectionSettingsType {
    /**
     * For APN settings
     */
    Apn,

    /**
     * For firewall components
     */
    Firewall,

    /**
     * For email exchange settings
     */
    Exchange,
    /**
     * For vpn settings
     */
    Vpn
}
