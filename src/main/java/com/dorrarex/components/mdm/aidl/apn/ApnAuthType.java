/*
 * Parcelable enum of APN authentication kinds, each tagged with a fixed @PersistById number from
 * -1 to 3. writeToParcel sends one int from PersistEnum.getId, and CREATOR reads one int and
 * resolves it through PersistEnum's getById, so both directions rely on the same id mapping.
 */
package com.dorrarex.components.mdm.aidl.apn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.dto.PersistById;
import com.dorrarex.components.dto.PersistEnum;

public enum ApnAuthType implements Parcelable {
    @PersistById(-1)
    NotSet,
    @PersistById(0)
    None,
    @PersistById(1)
    Pap,
    @PersistById(2)
    Chap,
    @PersistById(3)
    PapOrChap;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(PersistEnum.getId(this));
    }

    public static final Creator<ApnAuthType> CREATOR = new Creator<ApnAuthType>() {

        @Override
        public ApnAuthType createFromParcel(Parcel source) {

            return PersistEnum.valuesOf(ApnAuthType.class).getById(source.readInt());
        }

        @Override
        public ApnAuthType[] newArray(int size) {

            return new ApnAuthType[size];
        }
    };

}
