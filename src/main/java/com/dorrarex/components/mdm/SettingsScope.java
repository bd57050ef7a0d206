package com.dorrarex.components.mdm;

/**
 * Scope an MDM setting applies to: the whole device or the container
 */
public enum SettingsScope {
    /**
     * Setting is applied to the whole device
     */
    Device,

    /**
     * Setting is applied to the container
     */
    Container
}
