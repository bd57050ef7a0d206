package com.dorrarex.components.mdm.aidl;

import android.annotation.SuppressLint;
import android.os.Parcelable;

/**
 * Marker interface for specific settings to module (e.g. setting for VPN or Firewall).
 * Must be aidl-parcelable
 */
@SuppressLint("ParcelCreator")
public interface MdmSectionSettings extends Parcelable {
    /**
     * Setting type for browsing
     */
    MdmSectionSettingsType getType();
}
