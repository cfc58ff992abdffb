package com.xiaomi.xms.wearable.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the wearable SDK, which no registry here serves: only the members that the app calls.
 * A permission that the band grants to the phone app; it crosses the binder by name.
 */
public enum Permission implements Parcelable {
    DEVICE_MANAGER;

    public static final Creator<Permission> CREATOR = new Creator<Permission>() {
        @Override
        public Permission createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        @Override
        public Permission[] newArray(int size) {
            return new Permission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
    }
}
