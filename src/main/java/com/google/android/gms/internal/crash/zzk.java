/*
 * Parcelable entry holding a tag and a message. writeToParcel writes them inside a safe-parcel
 * object header as field ids 2 and 3. CrashEntryCreator serves as its Parcelable.Creator.
 */
package com.google.android.gms.internal.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import crash.CrashEntryCreator;

public final class zzk extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzk> CREATOR = new CrashEntryCreator();
    private String message;
    private String tag;


    public zzk(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the header's position, which finishObjectHeader needs in order
        // to fill in the object's length after both strings are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);

        SafeParcelWriter.writeString(parcel, 2, this.tag, false);

        SafeParcelWriter.writeString(parcel, 3, this.message, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
