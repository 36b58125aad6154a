package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import api.ApiClient;
import app.signin.SignInCallbacks;
import internal.ClientSettings;
import signin.SignInClient;

/**
 * Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the sign-in client. With no sign-in service on this machine,
 * every sign-in ends with SERVICE_MISSING.
 */
public final class a_2 implements SignInClient {
    /** the Play services version the sign-in client needs */
    public static final int a0 = 12451000;
    public a_2(Context context, Looper looper, boolean requiresSignIn, ClientSettings clientSettings, Bundle options,
               ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
    }

    /** the sign-in options of a client: the account it is built for */
    public static Bundle j0(ClientSettings clientSettings) {
        Bundle options = new Bundle();
        options.putString("accountName", clientSettings.getAccountName());
        return options;
    }

    @Override
    public void disconnect() {
        // no service is bound, so there is nothing to let go of
    }

    @Override
    public void handleResult(SignInCallbacks signInCallbacks) {
        signInCallbacks.onSignInResult(new zak(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
    }
}
