/*
 * Declares a sign-in API client that can disconnect and hand its result to SignInCallbacks.
 */
package signin;

import api.ApiDefinition;

import app.signin.SignInCallbacks;

public interface SignInClient extends ApiDefinition.Client {
    void disconnect();

    void handleResult(SignInCallbacks signInCallbacks);
}
