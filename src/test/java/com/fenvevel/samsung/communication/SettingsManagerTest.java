/*
 * Tests how settings fetched from the agent after a plain notice are applied and reported, and
 * what the device's firewall policy holds afterwards. It covers a settings list that lacks some
 * sections, a notice before setup has finished, and an agent that returns no settings.
 */
package com.fenvevel.samsung.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dorrarex.components.mdm.aidl.apn.ApnProfile;
import com.dorrarex.components.mdm.aidl.apn.ApnSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRule;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.fenvevel.samsung.SamsungAppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsManagerTest extends SamsungAppTestBase {

    /**
     * One deny rule, no container exclusions, and container blocking off.
     */
    private static FirewallSettings denyRule() {
        return new FirewallSettings(new ArrayList<FirewallRule>(Collections.singletonList(
                new FirewallRule("a", FirewallRuleType.DenyRule))), new ArrayList<String>(), false);
    }

    @Test
    public void absentSectionsAreNeitherAppliedNorReported() {
        setUpWithoutKnox();

        // Only an APN section is sent, so 1024 is the only report. The firewall policy keeps no
        // iptables rules and its option stays off.
        assertEquals(Collections.singletonList(1024), applySettings(new ApnSettings(
                Collections.singletonList(new ApnProfile.Builder("internet").build()), new ArrayList<ApnProfile>())));

        assertEquals(Collections.emptyList(), edm.getFirewallPolicy().getIptablesRules());
        assertFalse(edm.getFirewallPolicy().getIptablesOption());
    }

    @Test
    public void settingsWaitForTheSetup() {
        // No setup has run, so nothing is reported and the deny rule does not reach the firewall
        // policy.
        assertEquals(Collections.emptyList(), applySettings(denyRule()));
        assertEquals(Collections.emptyList(), edm.getFirewallPolicy().getIptablesRules());
    }

    @Test
    public void noSettingsFromTheAgentReportNothing() {
        setUpWithoutKnox();
        // With null settings from the agent, the plain notice reports nothing at all.
        agent.setSettings(null);

        send(new Intent().setClass(app, NotifyReceiver.class));

        assertEquals(Collections.emptyList(), newCodes());
    }
}
