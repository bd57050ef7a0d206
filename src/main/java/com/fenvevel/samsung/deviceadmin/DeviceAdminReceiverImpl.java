/*
 * Device-admin receiver that reruns the application's initialisation as soon as the user enables
 * the admin, so setup that depends on admin status can go ahead.
 */
package com.fenvevel.samsung.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevel.samsung.kssshared.KSSApplication;

public class DeviceAdminReceiverImpl extends DeviceAdminReceiver {
	private static final String TAG = DeviceAdminReceiverImpl.class
			.getSimpleName();

	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);

		KSSApplication.getApp().initApplication();
	}
}
