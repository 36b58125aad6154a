package com.google.android.gms.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the answer to a sign-in, as the connection result it ended with. */
public final class zak implements Parcelable {
    public static final Creator<zak> CREATOR = new Creator<zak>() {
        @Override
        public zak createFromParcel(Parcel in) {
            return new zak(in.readTypedObject(ConnectionResult.CREATOR));
        }

        @Override
        public zak[] newArray(int size) {
            return new zak[size];
        }
    };
    private final ConnectionResult connectionResult;

    public zak(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedObject(connectionResult, flags);
    }
}
