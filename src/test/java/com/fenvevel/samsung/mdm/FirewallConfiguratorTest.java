/*
 * Checks how firewall settings reach the FirewallPolicy of the stubbed Samsung device and of the
 * Knox container. A FirewallSettings holds rule strings tagged with a type, a list of excluded
 * package names, and a flag that blocks internet access in the container. The tests cover each
 * rule type's own list, bringing the lists to the sent set, the iptables switch, and the container
 * block built from installed apps. They also cover failures tied to the Knox version and the MDM
 * SDK version.
 */
package com.fenvevel.samsung.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.enterprise.EnterpriseDeviceManager.EnterpriseSdkVersion;
import android.app.enterprise.FirewallPolicy;
import android.content.pm.PackageInfo;

import com.dorrarex.components.mdm.aidl.firewall.FirewallRule;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.fenvevel.samsung.SamsungAppTestBase;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FirewallConfiguratorTest extends SamsungAppTestBase {

    /**
     * Rules only: no excluded packages and the container block off.
     */
    private static FirewallSettings rules(FirewallRule... rules) {
        return new FirewallSettings(new ArrayList<FirewallRule>(Arrays.asList(rules)),
                new ArrayList<String>(), false);
    }

    @Test
    public void settingsNoticeAppliesTheRulesOfEachType() {
        setUpWithoutKnox();

        List<Integer> codes = applySettings(rules(
                new FirewallRule("allow", FirewallRuleType.AllowRule),
                new FirewallRule("deny", FirewallRuleType.DenyRule),
                new FirewallRule("reroute", FirewallRuleType.RerouteRule),
                new FirewallRule("redirect", FirewallRuleType.RedirectExceptionsRule)));

        // A single report code, 256, covers all four rule types together.
        assertEquals(Collections.singletonList(256), codes);
        FirewallPolicy device = edm.getFirewallPolicy();
        assertEquals(Collections.singletonList("allow"), device.getIptablesAllowRules());
        assertEquals(Collections.singletonList("deny"), device.getIptablesDenyRules());
        assertEquals(Collections.singletonList("reroute"), device.getIptablesRerouteRules());
        assertEquals(Collections.singletonList("redirect"), device.getIptablesRedirectExceptionsRules());
        assertTrue(device.getIptablesOption());
    }

    @Test
    public void rulesAreBroughtToTheSentSet() {
        setUpWithoutKnox();
        FirewallPolicy device = edm.getFirewallPolicy();
        // Rules added straight to the policy stand for rules already on the device before the
        // apply.
        device.addIptablesAllowRules(Arrays.asList("a", "b"));
        device.addIptablesDenyRules(Collections.singletonList("d"));

        applySettings(rules(new FirewallRule("b", FirewallRuleType.AllowRule),
                new FirewallRule("c", FirewallRuleType.AllowRule)));

        // Rule a is removed and c added while b stays. The deny list, which the sent settings
        // never mention, is emptied as well.
        assertEquals(Arrays.asList("b", "c"), device.getIptablesAllowRules());
        assertEquals(Collections.emptyList(), device.getIptablesDenyRules());
    }

    @Test
    public void ruleSwitchIsOnAfterAChangeAndOffForNoRules() {
        setUpWithoutKnox();
        FirewallPolicy device = edm.getFirewallPolicy();

        applySettings(rules(new FirewallRule("a", FirewallRuleType.DenyRule)));
        assertTrue(device.getIptablesOption());

        // An empty rule set still reports 256 and turns the switch off, but the earlier deny rule
        // stays in place.
        assertEquals(Collections.singletonList(256), applySettings(rules()));
        assertFalse(device.getIptablesOption());
        assertEquals(Collections.singletonList("a"), device.getIptablesDenyRules());
    }

    @Test
    public void containerBlockDeniesAppsWithInternetUnlessExcluded() {
        setUpWithContainer();
        KnoxContainerManager container = KnoxContainerManager.getContainer(KnoxEnterpriseUtils.getContainerId());
        // Each app goes into both the package manager and the container; the offline one requests
        // no permissions, the other two request INTERNET.
        for (String app : Arrays.asList("com.example.web", "com.example.trusted", "com.example.offline")) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.requestedPermissions = app.endsWith("offline") ? new String[0] : new String[] {Manifest.permission.INTERNET};
            shadowOf(this.app.getPackageManager()).installPackage(info);
            container.getApplicationPolicy().installApplication(app);
        }
        // This package is in the container but unknown to the package manager.
        container.getApplicationPolicy().installApplication("com.example.unknown");
        FirewallPolicy containerFirewall = container.getFirewallPolicy();

        // With the block on and com.example.trusted excluded, only com.example.web has INTERNET
        // and is not excluded. It therefore becomes the only deny rule, in the form
        // *:*;*;package;*.
        List<Integer> codes = applySettings(new FirewallSettings(new ArrayList<FirewallRule>(),
                new ArrayList<String>(Collections.singletonList("com.example.trusted")), true));

        assertEquals(Collections.singletonList(256), codes);
        assertEquals(Collections.singletonList("*:*;*;com.example.web;*"), containerFirewall.getIptablesDenyRules());
        assertTrue(containerFirewall.getIptablesOption());

        // Default FirewallSettings turns the block off: the switch goes off and the deny rule is
        // removed.
        applySettings(new FirewallSettings());
        assertFalse(containerFirewall.getIptablesOption());
        assertEquals(Collections.emptyList(), containerFirewall.getIptablesDenyRules());
    }

    @Test
    public void containerBlockWithoutAContainerFailsOnlyWithTheKnoxApi() {
        setUpWithoutKnox();
        FirewallSettings block = new FirewallSettings(new ArrayList<FirewallRule>(), new ArrayList<String>(), true);

        // Without a container the block still reports 256. With Knox 2.0 set, the same settings
        // give 272, that is 256 + 16.
        assertEquals(Collections.singletonList(256), applySettings(block));

        EnterpriseKnoxManager.getInstance().setVersion(
                EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_2_0);
        assertEquals(Collections.singletonList(272), applySettings(block));
    }

    @Test
    public void belowMdm3OnlyRedirectExceptionRulesFailTheSection() {
        setUpWithoutKnox();
        // Redirect-exception rules need MDM 3.0.
        edm.setEnterpriseSdkVer(EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2_2);

        // At SDK 2.2 allow rules still apply and are stored.
        assertEquals(Collections.singletonList(256), applySettings(rules(new FirewallRule("a", FirewallRuleType.AllowRule))));
        assertEquals(Collections.singletonList("a"), edm.getFirewallPolicy().getIptablesAllowRules());

        List<Integer> codes = applySettings(rules(new FirewallRule("r", FirewallRuleType.RedirectExceptionsRule)));

        // Only the redirect-exception rule fails the section.
        assertEquals(Collections.singletonList(272), codes);
    }
}
