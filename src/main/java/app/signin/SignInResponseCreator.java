package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Implementation of Parcelable.Creator. Creates instances of
 * {@link zag} objects from parcels or arrays.
 */
public final class SignInResponseCreator implements Parcelable.Creator {

    /**
     * Creates a {@link zag} by reading its fields from a Parcel.
     *
     * @param parcel the parcel from which the fields are read.
     * @return the newly created zag object.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end position of this object. Fields are read until the parcel position
        // reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field that is absent from the parcel stays null in the built zag.
        String msgId = null;
        ArrayList scopes = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 holds the scope list and field 2 the message id. Other ids are skipped, so a
            // parcel with extra fields still reads.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    scopes = SafeParcelReader.createStringList(
                            parcel,
                            header);
                    break;
                case 2:
                    msgId = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(scopes, msgId);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array has length size and holds only nulls.
        return new zag[size];
    }
}
