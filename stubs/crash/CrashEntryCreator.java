package crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.crash.zzk;

/**
 * Part of the crash reporter stand-in: reads back a crash entry (zzk) that zzk.writeToParcel
 * wrote, its tag as field 2 and its message as field 3; other fields are skipped.
 */
public final class CrashEntryCreator implements Parcelable.Creator<zzk> {
    @Override
    public zzk createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String tag = null;
        String message = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    message = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzk(tag, message);
    }

    @Override
    public zzk[] newArray(int size) {
        return new zzk[size];
    }
}
