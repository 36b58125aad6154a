/*
 * Builds the client for the public sign-in API; SignInConstants registers it as clientBuilder and
 * pairs it with clientKey.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ApiDefinition;

import internal.ClientSettings;

final class SignInClientFactory extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        // options must be a SignInOptions or null; any other type throws ClassCastException at
        // this cast.
        SignInOptions signInOptions = (SignInOptions) options;
        // The client receives the context, looper, settings and both listeners, with true as the
        // third argument and a value computed from clientSettings as the fifth.
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, clientSettings,
                com.google.android.gms.signin.internal.a_2.j0(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
