package com.dorrarex.components.mdm.aidl.firewall;

/**
 * Type of a firewall rule. FirewallRule parcels it by ordinal, so the order is the wire form.
 */
public enum FirewallRuleType {
    /**
     * Append new types after the last one, because moving a constant makes parcelled rules read
     * back as a different type.
     */
    AllowRule,
    DenyRule,
    RerouteRule,
    RedirectExceptionsRule
}
