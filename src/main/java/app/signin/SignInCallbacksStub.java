package app.signin;

import android.os.Parcel;

import binder.BaseBinder;
import binder.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

/**
 * Base stub of {@link SignInCallbacks} that reads incoming binder calls.
 * */
public abstract class SignInCallbacksStub extends BaseBinder implements SignInCallbacks {
    /**
     * Creates the stub for the "com.google.android.gms.signin.internal.ISignInCallbacks"
     * interface descriptor.
     */
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Each case must read the parcelables in the order the sender wrote them. enforceNoDataAvail
     * then rejects trailing data, so a payload with extra fields throws here.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Only sign-in results (code 8) are forwarded; the other calls are read and ignored.
        switch (code) {
            case 3:
                ConnectionResult connectionResult = ParcelUtils.readParcelable(in, ConnectionResult.CREATOR);
                zaa accountResult = ParcelUtils.readParcelable(in, zaa.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 4:
                Status status = ParcelUtils.readParcelable(in, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 6:
                status = ParcelUtils.readParcelable(in, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 7:
                status = ParcelUtils.readParcelable(in, Status.CREATOR);
                GoogleSignInAccount googleAccount = ParcelUtils.readParcelable(in, GoogleSignInAccount.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                break;
            case 8:
                zak signInResult = ParcelUtils.readParcelable(in, zak.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                // Runs only after enforceNoDataAvail has passed, so a malformed parcel throws
                // before the callback is reached.
                onSignInResult(signInResult);
                break;
            case 9:
                zag response = ParcelUtils.readParcelable(in, zag.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                break;
            // Returning false reports the code as not handled, and no reply is written.
            default:
                return false;
        }
        // Written only for handled codes, so the caller reads every recognised call as having
        // succeeded, including those that are ignored.
        out.writeNoException();
        return true;
    }
}
