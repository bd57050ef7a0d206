/*
 * Base class for policy configurators: each subclass names its settings section and report code
 * and applies settings, and getSectionSettings picks its section out of the full settings by that
 * type.
 */
package com.fenvevel.samsung.mdm;

import android.content.Context;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;
import com.dorrarex.components.mdm.aidl.MdmSettings;

public abstract class MdmConfigurator {
	protected Context mContext;

	public MdmConfigurator(Context context) {
		mContext = context;
	}

	public abstract MdmSectionSettingsType getSectionSettingsType();

	public abstract boolean applyMdmSettings(MdmSettings settings);

	public abstract int getReportCodeType();

	public MdmSectionSettings getSectionSettings(MdmSettings settings) {
		MdmSectionSettingsType type = getSectionSettingsType();
		return settings.getSettings(type);
	}
}
