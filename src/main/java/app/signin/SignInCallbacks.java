package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

/**
 * Binder callbacks that receive sign-in results.
 *
 */
public interface SignInCallbacks extends IInterface {
    /**
     * Called by the stub with the result read from binder call code 8.
     */
    void onSignInResult(zak result);
}
