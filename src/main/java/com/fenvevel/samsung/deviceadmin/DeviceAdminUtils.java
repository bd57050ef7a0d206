/*
 * Static helpers that check and revoke device-admin status for the app's own receiver through
 * DevicePolicyManager. The one-argument check builds that receiver's component name and hands off
 * to the two-argument form.
 */
package com.fenvevel.samsung.deviceadmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public final class DeviceAdminUtils {
	public static boolean isDeviceAdminActive(Context context) {
		ComponentName adminName = new ComponentName(context,
				DeviceAdminReceiverImpl.class);
		return isDeviceAdminActive(context, adminName);
	}

	public static boolean isDeviceAdminActive(Context context,
			ComponentName adminName) {
		DevicePolicyManager manager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return manager.isAdminActive(adminName);
	}

	public static void removeDeviceAdmin(Context context) {
		DevicePolicyManager manager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminName = new ComponentName(context,
				DeviceAdminReceiverImpl.class);

		// Any exception from removal is caught and dropped, so the call returns quietly whether or
		// not the admin was active.
		try {
			manager.removeActiveAdmin(adminName);
		} catch (Exception e) {
		}
	}
}
