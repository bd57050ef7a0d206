package com.fenvevel.samsung.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;

import com.fenvevel.samsung.communication.ServiceManager;
import com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl;
import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: makes Robolectric's device a Samsung device that serves the SDK stand-in
 * under "enterprise_policy", with no container, the agent stand-in installed and the app an
 * active device admin. It grants no licence.
 */
public final class SamsungDevice {
    private SamsungDevice() {
    }

    public static EnterpriseDeviceManager install(Application app, AgentStandIn agent) {
        ShadowBuild.setManufacturer("samsung");
        EnterpriseDeviceManager edm = new EnterpriseDeviceManager();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("enterprise_policy", edm);

        EnterpriseKnoxManager.getInstance().setVersion(
                EnterpriseKnoxManager.EnterpriseKnoxSdkVersion.KNOX_ENTERPRISE_SDK_VERSION_2_1);
        for (Integer containerId : KnoxContainerManager.getContainers()) {
            KnoxContainerManager.removeContainer(containerId);
        }

        shadowOf(app.getPackageManager()).addServiceIfNotPresent(AgentStandIn.COMPONENT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(AgentStandIn.COMPONENT,
                new IntentFilter(ServiceManager.BIND_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindService(AgentStandIn.COMPONENT, agent);

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiverImpl.class));
        return edm;
    }
}
