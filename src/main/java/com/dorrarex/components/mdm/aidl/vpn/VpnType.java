/*
 * Lists seven VPN protocol kinds, each tagged with an explicit PersistById number. It crosses
 * Parcels as its constant name, not its tag or its ordinal.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.dto.PersistById;

public enum VpnType implements Parcelable {
    @PersistById(0) IpSecXauthPsk,
    @PersistById(1) L2tpIpSecPsk,
    @PersistById(2) Pptp,
    @PersistById(3) IpSecHybridRsa,
    @PersistById(4) IpSecXauthRsa,
    @PersistById(5) L2tp,
    @PersistById(6) L2tpIpSecCrt;

    public static final Creator<VpnType> CREATOR = new Creator<VpnType>() {
        @Override
        public VpnType createFromParcel(Parcel source) {
            // valueOf throws when the name is null or matches no constant, so renaming a constant
            // stops parcels that carry the old name from being read.
            return VpnType.valueOf(source.readString());
        }

        @Override
        public VpnType[] newArray(int size) {
            return new VpnType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
