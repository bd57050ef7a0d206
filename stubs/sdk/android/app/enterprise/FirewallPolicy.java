/*
 * Rules are only kept in these sets and never reach the device's iptables, whatever the option
 * switch says; the SDK applies them to the firewall of the device or container.
 */
package android.app.enterprise;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the SDK's firewall policy of the device or of a container: it keeps the iptables
 * rules of each type and the switch that turns them on.
 */
public class FirewallPolicy {
    private final Set<String> mAllowRules = new LinkedHashSet<String>();
    private final Set<String> mDenyRules = new LinkedHashSet<String>();
    private final Set<String> mRerouteRules = new LinkedHashSet<String>();
    private final Set<String> mRedirectExceptionsRules = new LinkedHashSet<String>();
    private boolean mIptablesOption;

    /**
     * Set by EnterpriseDeviceManager.grantMdmPermission.
     */
    boolean mPermissionGranted;

    /**
     * Throws SecurityException while the app has no MDM permission.
     */
    public List<String> getIptablesProxyRules() {
        if (!mPermissionGranted) {
            throw new SecurityException("Admin does not have the MDM firewall permission");
        }
        // Always an empty list once permission is granted, since the stub keeps no proxy rules,
        // whereas the SDK returns the proxy rules that are set.
        return new ArrayList<String>();
    }

    public boolean addIptablesAllowRules(List<String> rules) {
        return add(mAllowRules, rules);
    }

    public boolean addIptablesDenyRules(List<String> rules) {
        return add(mDenyRules, rules);
    }

    public boolean addIptablesRerouteRules(List<String> rules) {
        return add(mRerouteRules, rules);
    }

    public boolean addIptablesRedirectExceptionsRules(List<String> rules) {
        return add(mRedirectExceptionsRules, rules);
    }

    /**
     * Fails when a rule to remove is not set.
     */
    public boolean removeIptablesAllowRules(List<String> rules) {
        return remove(mAllowRules, rules);
    }

    public boolean removeIptablesDenyRules(List<String> rules) {
        return remove(mDenyRules, rules);
    }

    public boolean removeIptablesRerouteRules(List<String> rules) {
        return remove(mRerouteRules, rules);
    }

    public boolean removeIptablesRedirectExceptionsRules(List<String> rules) {
        return remove(mRedirectExceptionsRules, rules);
    }

    public boolean cleanIptablesAllowRules() {
        mAllowRules.clear();
        return true;
    }

    public boolean cleanIptablesDenyRules() {
        mDenyRules.clear();
        return true;
    }

    public boolean cleanIptablesRerouteRules() {
        mRerouteRules.clear();
        return true;
    }

    public boolean cleanIptablesRedirectExceptionsRules() {
        mRedirectExceptionsRules.clear();
        return true;
    }

    public List<String> getIptablesAllowRules() {
        return new ArrayList<String>(mAllowRules);
    }

    public List<String> getIptablesDenyRules() {
        return new ArrayList<String>(mDenyRules);
    }

    public List<String> getIptablesRerouteRules() {
        return new ArrayList<String>(mRerouteRules);
    }

    public List<String> getIptablesRedirectExceptionsRules() {
        return new ArrayList<String>(mRedirectExceptionsRules);
    }

    /**
     * Every rule of every type.
     */
    public List<String> getIptablesRules() {
        List<String> rules = new ArrayList<String>(mAllowRules);
        rules.addAll(mDenyRules);
        rules.addAll(mRerouteRules);
        rules.addAll(mRedirectExceptionsRules);
        return rules;
    }

    public boolean removeIptablesRules() {
        mAllowRules.clear();
        mDenyRules.clear();
        mRerouteRules.clear();
        mRedirectExceptionsRules.clear();
        return true;
    }

    public boolean setIptablesOption(boolean enabled) {
        mIptablesOption = enabled;
        return true;
    }

    public boolean getIptablesOption() {
        return mIptablesOption;
    }

    private static boolean add(Set<String> set, List<String> rules) {
        set.addAll(rules);
        return true;
    }

    private static boolean remove(Set<String> set, List<String> rules) {
        boolean removed = true;
        for (String rule : rules) {
            removed &= set.remove(rule);
        }
        return removed;
    }
}
