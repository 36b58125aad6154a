package binder;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): reading a binder call's arguments. */
public final class ParcelUtils {
    /**
     * Reads a parcelable that Parcel.writeTypedObject wrote: null, or the creator's object.
     */
    public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }

    /**
     * Rejects a call that carries more than its reader read.
     */
    public static void enforceNoDataAvail(Parcel in) {
        int unread = in.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
