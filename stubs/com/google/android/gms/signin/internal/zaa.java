package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the result of resolving the account, as a connection result code. */
public final class zaa implements Parcelable {
    public static final Creator<zaa> CREATOR = new Creator<zaa>() {
        @Override
        public zaa createFromParcel(Parcel in) {
            return new zaa(in.readInt());
        }

        @Override
        public zaa[] newArray(int size) {
            return new zaa[size];
        }
    };
    private final int connectionResultCode;

    public zaa(int connectionResultCode) {
        this.connectionResultCode = connectionResultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(connectionResultCode);
    }
}
