/*
 * Acts as the client builder for the internal sign-in API. buildClient never returns a client:
 * after one call and one field read it executes throw null, which raises NullPointerException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ApiDefinition;

import internal.ClientSettings;

final class UnsupportedClientFactory extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        com.android.billingclient.api.e_2.a(options);
        int i = com.google.android.gms.signin.internal.a_2.a0;
        // Not supported: always fails.
        throw null;
    }
}
