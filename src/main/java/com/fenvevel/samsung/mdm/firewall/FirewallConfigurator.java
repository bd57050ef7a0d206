/*
 * Applies the firewall section of MdmSettings to two targets: the device's iptables rule lists and
 * a per-app network block inside a container. For the device, each rule type's current list is
 * diffed against the requested rules of that type, so only the difference is removed and added.
 * Rule enforcement is switched on when the rule set changed or was off, and off when no rules are
 * requested. For the container, removeIptablesRules runs first; when blocking is requested, one
 * deny rule is then added for each installed app that requests INTERNET and is not excluded. The
 * policies and the container manager are fetched once in the constructor and reused.
 */
package com.fenvevel.samsung.mdm.firewall;

import android.Manifest;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.FirewallPolicy;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRule;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.dorrarex.components.mdm.utils.samsung.MdmUtilsSamsung;
import com.dorrarex.components.mdm.utils.samsung.MdmVersionSamsung;
import com.dorrarex.components.mdm.utils.samsung.UnsupportedApiException;
import com.fenvevel.samsung.kssshared.KSSApplication;
import com.fenvevel.samsung.mdm.MdmConfigurator;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirewallConfigurator extends MdmConfigurator {

    private static final String TAG = "MDMFirewall::" + FirewallConfigurator.class.getSimpleName();

    /**
     * Device policy; null when the enterprise_policy service is absent, and applyDeviceRules then
     * returns false.
     */
    private FirewallPolicy mDeviceFirewallPolicy;
    /**
     * Container policy; null without the container API or manager, in which case
     * applyContainerAppsBlocking only reports whether a request was left unmet.
     */
    private FirewallPolicy mContainerFirewallPolicy;
    /**
     * Kept beyond the constructor because the container's installed-app list is read through its
     * application policy.
     */
    private KnoxContainerManager mKnoxContainerManager;

    //region Overrides

    public FirewallConfigurator(Context context) {
        super(context);

        // Set device Firewall policy
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager)context.getSystemService("enterprise_policy");
        if (edm != null) {
            mDeviceFirewallPolicy = edm.getFirewallPolicy();
        }

        // Set container Firewall policy
        if (KnoxEnterpriseUtils.isApiAvailable()) {
            // The manager is stored only when the container API is available; otherwise it and the
            // container policy stay null.
            mKnoxContainerManager = KnoxEnterpriseUtils.getContainerManager(context);
            if (mKnoxContainerManager != null) {
                mContainerFirewallPolicy = mKnoxContainerManager.getFirewallPolicy();
            }
        }
    }

    /**
     * A missing firewall section counts as success. Device rules and container blocking are
     * applied independently; & on booleans runs both even if the first fails, and the result is
     * true only when both report true.
     */
    @Override
    public boolean applyMdmSettings(MdmSettings settings) {
        FirewallSettings firewallSettings = (FirewallSettings)getSectionSettings(settings);
        if (firewallSettings == null) {
            return true;
        }

        List<FirewallRule> deviceFirewallRulesMDN = firewallSettings.getRules();
        List<String> containerFirewallExclusions = firewallSettings.getContainerExclusions();
        boolean denyAllInternetForAllContainerApps = firewallSettings.isContainerBlockEnabled();

        boolean result = true;
        result &= applyDeviceRules(deviceFirewallRulesMDN);
        result &= applyContainerAppsBlocking(containerFirewallExclusions, denyAllInternetForAllContainerApps);

        return result;
    }

    /**
     * Returns false when there is no device policy. A non-empty rule list reconciles every rule
     * type; a null or empty list turns enforcement off and returns true whatever setIptablesOption
     * reports.
     */
    private boolean applyDeviceRules(List<FirewallRule> deviceFirewallRulesMDN) {
        boolean result = true;
        if (mDeviceFirewallPolicy == null) {
            return false;
        }

        if (deviceFirewallRulesMDN != null && !deviceFirewallRulesMDN.isEmpty()) {

            // Snapshot of the full device rule set, compared after updating to tell whether
            // anything changed.
            List<String> oldDeviceFirewallRules = getAllRules();

            // Add all received rules from MDN
            for (FirewallRuleType firewallRuleType : FirewallRuleType.values()) {
                // Every type is reconciled, including types absent from the request, and an empty
                // filtered list removes all current rules of that type. Example: if only deny
                // rules are sent, existing allow and reroute rules are deleted.
                List<String> firewallRulesOfSpecificType = filterByType(deviceFirewallRulesMDN, firewallRuleType);
                // Below MDM 3.0 the device has no redirect-exception rules, so none sent means
                // nothing to do for that type.
                if (firewallRuleType == FirewallRuleType.RedirectExceptionsRule && firewallRulesOfSpecificType.isEmpty()
                        && !MdmUtilsSamsung.isApiSupported(mContext, MdmVersionSamsung.SamsungMdm3_0)) {
                    continue;
                }
                // Outcomes are ANDed across types; a failing type does not stop the remaining
                // types.
                result &= setBasicRulesBoosted(firewallRulesOfSpecificType, firewallRuleType);
            }

            List<String> deviceFirewallRulesAfterUpdating = getAllRules();

            boolean containsNewDeviceFirewallRules = !deviceFirewallRulesAfterUpdating.equals(oldDeviceFirewallRules);
            boolean maybeContainsDuplicateRules = deviceFirewallRulesAfterUpdating.size() != 0;
            boolean isBasicRulesEnabled = isBasicRulesEnabled();

            // && binds before ||: enforcement is switched on when the updated set is non-empty and
            // differs from the snapshot, or when it is currently off. Example: an unchanged set
            // with the option already on makes no call; an unchanged set with the option off turns
            // it on.
            if (maybeContainsDuplicateRules && containsNewDeviceFirewallRules || !isBasicRulesEnabled) {
                result &= setBasicRulesEnabled(true);
            }

        } else {
            setBasicRulesEnabled(false);
        }

        return result;
    }

    /**
     * Keeps the content strings of rules of the given type in input order; returns an empty list,
     * never null, when none match. rules must be non-null.
     */
    private List<String> filterByType(List<FirewallRule> rules, FirewallRuleType type) {
        List<String> result = new ArrayList<>();

        for (FirewallRule rule : rules) {
            if (rule.getType() == type) {
                result.add(rule.getContent());
            }
        }

        return result;
    }

    /**
     * Without a container policy, this fails only if blocking or exclusions were requested and the
     * container API is available; an empty request, or a device without the API, yields true.
     */
    private boolean applyContainerAppsBlocking(List<String> containerFirewallExclusions, boolean denyAllInternetForAllContainerApps) {
        boolean result = true;
        if (mContainerFirewallPolicy == null) {
            if (denyAllInternetForAllContainerApps || (containerFirewallExclusions != null && !containerFirewallExclusions.isEmpty())) {
                if (KnoxEnterpriseUtils.isApiAvailable()) {
                    result = false;
                }
            }
            return result;
        }

        // removeIptablesRules runs before either branch, whether blocking is being turned on or
        // off.
        mContainerFirewallPolicy.removeIptablesRules();

        if (denyAllInternetForAllContainerApps) {

            // Installed apps are read through the container's application policy. A null array
            // skips adding rules, leaves the option untouched and returns true.
            String[] allContainerAppPackageNames = mKnoxContainerManager.getApplicationPolicy().getInstalledApplicationsIDList();
            List<String> enabledContainerAppPackageNames = new ArrayList<>();
            if (allContainerAppPackageNames != null) {

                for (String knoxAppPackageName : allContainerAppPackageNames) {
                    // Exclusions are matched against the lower-cased package name, so an exclusion
                    // containing upper-case letters never matches. Apps without INTERNET, or not
                    // found by the package manager, get no rule.
                    if ((containerFirewallExclusions == null || !containerFirewallExclusions.contains(knoxAppPackageName.toLowerCase()))
                            && hasAppInternetPermission(knoxAppPackageName)) {
                        // The package goes in the third ';'-separated field with '*' in the
                        // others; for example, com.example.app gives *:*;*;com.example.app;*.
                        enabledContainerAppPackageNames.add("*:*;*;" + knoxAppPackageName + ";*");
                    }
                }

                // The list may be empty when every app is excluded or lacks INTERNET; it is still
                // passed to addIptablesDenyRules.
                result &= mContainerFirewallPolicy.addIptablesDenyRules(enabledContainerAppPackageNames);

                // The option is set only when it is off, so an option that is already on costs no
                // call and leaves result as it is.
                if (!mContainerFirewallPolicy.getIptablesOption()) {
                    result &= mContainerFirewallPolicy.setIptablesOption(true);
                }

            }

        } else {

            // Without blocking, the container option is turned off only if it is on, and no rules
            // are added.
            if (mContainerFirewallPolicy.getIptablesOption()) {
                result &= mContainerFirewallPolicy.setIptablesOption(false);
            }

        }

        return result;
    }

    /**
     * Determines has application internet permission or not
     * @param knoxAppPackageName -- package name of application
     * @return true if the application requests the INTERNET permission
     */
    private boolean hasAppInternetPermission(String knoxAppPackageName) {
        boolean result = false;

        PackageManager pm = KSSApplication.getApp().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(knoxAppPackageName,PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = null;
            if (packageInfo != null && packageInfo.requestedPermissions != null) {
                requestedPermissions = packageInfo.requestedPermissions;
            } else {
                // A package that requests no permissions returns false.
                return result;
            }

            for (String requestedPermission : requestedPermissions) {
                if (requestedPermission.equals(Manifest.permission.INTERNET)) {
                    result = true;
                    break;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and treated as lacking INTERNET.
            KLLog.e(TAG, e.getMessage());
        }

        return result;
    }

    @Override
    public int getReportCodeType() {
        return MdmReport.REPORT_CODE_FW_APPLYING;
    }

    @Override
    public MdmSectionSettingsType getSectionSettingsType() {
        return MdmSectionSettingsType.Firewall;
    }

    //endregion

    //region Basic rules methods

    private boolean setBasicRulesBoosted(List<String> newBasicRules, FirewallRuleType firewallRuleType) {
        // Diffs the device's current rules of this type against the requested ones, removes only
        // the rules not requested and adds only those not already present. Example: current [A, B]
        // and requested [B, C] make B a duplicate, so A is removed and C is added. The sets drop
        // duplicates and order.
        List<String> oldBasicRules = getBasicRules(firewallRuleType);

        Set<String> oldRules = new HashSet<>(oldBasicRules);
        Set<String> newRules = new HashSet<>(newBasicRules);
        Set<String> duplicateRules = new HashSet<>();

        for (String oldRule : oldRules) {
            if (newRules.contains(oldRule)) {
                duplicateRules.add(oldRule);
            }
        }

        oldRules.removeAll(duplicateRules);
        newRules.removeAll(duplicateRules);

        // The list from getBasicRules is reused as scratch space for both policy calls, so it must
        // accept clear and addAll.
        oldBasicRules.clear();
        oldBasicRules.addAll(oldRules);
        // An empty side skips the policy call and counts as success through the short-circuit ||.
        boolean removed = oldBasicRules.size() == 0 || removeBasicRules(oldBasicRules, firewallRuleType);

        // New rules are added even if removing the old ones failed
        oldBasicRules.clear();
        oldBasicRules.addAll(newRules);
        boolean added = oldBasicRules.size() == 0 || addBasicRules(oldBasicRules, firewallRuleType);

        // & reports both outcomes; the result is true only if each step succeeded or was skipped.
        return removed & added;
    }

    /**
     * Redirect-exception rules need MDM 3.0 and the other types need 2.0; the check runs before
     * the switch. A type that matches no case returns false.
     */
    private boolean addBasicRules(List<String> rules, FirewallRuleType firewallRuleType) throws UnsupportedApiException {
        boolean result = false;

        if (firewallRuleType == FirewallRuleType.RedirectExceptionsRule) {//MDM >=3.0
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm3_0);
        } else {
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        }

        switch (firewallRuleType) {
            case AllowRule:
                result = mDeviceFirewallPolicy.addIptablesAllowRules(rules);
                break;

            case DenyRule:
                result = mDeviceFirewallPolicy.addIptablesDenyRules(rules);
                break;

            case RerouteRule:
                result = mDeviceFirewallPolicy.addIptablesRerouteRules(rules);
                break;

            case RedirectExceptionsRule:
                result = mDeviceFirewallPolicy.addIptablesRedirectExceptionsRules(rules);
                break;
        }

        return result;
    }

    /**
     * Mirrors addBasicRules with the remove calls and the same level checks; a type that matches
     * no case returns false.
     */
    private boolean removeBasicRules(List<String> rules, FirewallRuleType firewallRuleType) throws UnsupportedApiException {
        boolean result = false;

        if (firewallRuleType == FirewallRuleType.RedirectExceptionsRule) {//MDM >=3.0
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm3_0);
        } else {
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        }

        switch (firewallRuleType) {
            case AllowRule:
                result = mDeviceFirewallPolicy.removeIptablesAllowRules(rules);
                break;

            case DenyRule:
                result = mDeviceFirewallPolicy.removeIptablesDenyRules(rules);
                break;

            case RerouteRule:
                result = mDeviceFirewallPolicy.removeIptablesRerouteRules(rules);
                break;

            case RedirectExceptionsRule:
                result = mDeviceFirewallPolicy.removeIptablesRedirectExceptionsRules(rules);
                break;
        }

        return result;
    }

    private boolean cleanBasicRules(FirewallRuleType firewallRuleType) throws UnsupportedApiException {
        boolean result = false;

        if (firewallRuleType == FirewallRuleType.RedirectExceptionsRule) {//MDM >=3.0
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm3_0);
        } else {
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        }

        switch (firewallRuleType) {
            case AllowRule:
                result = mDeviceFirewallPolicy.cleanIptablesAllowRules();
                break;

            case DenyRule:
                result = mDeviceFirewallPolicy.cleanIptablesDenyRules();
                break;

            case RerouteRule:
                result = mDeviceFirewallPolicy.cleanIptablesRerouteRules();
                break;

            case RedirectExceptionsRule:
                result = mDeviceFirewallPolicy.cleanIptablesRedirectExceptionsRules();
                break;
        }

        return result;
    }

    /**
     * Returns the policy's current rule list for this type, or null for a type that matches no
     * case; uses the same level checks as addBasicRules.
     */
    private List<String> getBasicRules(FirewallRuleType firewallRuleType) throws UnsupportedApiException {
        List<String> result = null;

        if (firewallRuleType == FirewallRuleType.RedirectExceptionsRule) {//MDM >=3.0
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm3_0);
        } else {
            MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        }

        switch (firewallRuleType) {
            case AllowRule:
                result = mDeviceFirewallPolicy.getIptablesAllowRules();
                break;

            case DenyRule:
                result = mDeviceFirewallPolicy.getIptablesDenyRules();
                break;

            case RerouteRule:
                result = mDeviceFirewallPolicy.getIptablesRerouteRules();
                break;

            case RedirectExceptionsRule:
                result = mDeviceFirewallPolicy.getIptablesRedirectExceptionsRules();
                break;
        }

        return result;
    }

    /**
     * Whole device rule set, read after an MDM 2.0 check. applyDeviceRules compares two of these
     * snapshots with List.equals, so a change in order alone counts as a change.
     */
    public List<String> getAllRules() throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        return mDeviceFirewallPolicy.getIptablesRules();
    }

    /**
     * Turns device rule enforcement on or off through setIptablesOption after an MDM 2.0 check.
     */
    private boolean setBasicRulesEnabled(boolean isEnabled) throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        return mDeviceFirewallPolicy.setIptablesOption(isEnabled);
    }

    /**
     * Reads the device enforcement option after an MDM 2.0 check; applyDeviceRules uses it to
     * switch enforcement on when it is off.
     */
    private boolean isBasicRulesEnabled() throws UnsupportedApiException {
        MdmUtilsSamsung.checkApiSupported(mContext, MdmVersionSamsung.SamsungMdm2_0);
        return mDeviceFirewallPolicy.getIptablesOption();
    }

    //endregion
}
