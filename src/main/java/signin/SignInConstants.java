/*
 * Defines the sign-in API descriptors, plus the profile and email scopes. Each descriptor pairs a
 * name with a client builder and its own client key. The public API builds clients through
 * SignInClientFactory, and the internal API uses UnsupportedClientFactory.
 */
package signin;

import api.ApiDefinition;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
    public static final ApiDefinition.ClientKey clientKey = new ApiDefinition.ClientKey();
    public static final ApiDefinition.ClientKey internalClientKey = new ApiDefinition.ClientKey();
    public static final ApiDefinition.ClientBuilder clientBuilder = new SignInClientFactory();
    static final ApiDefinition.ClientBuilder internalClientBuilder = new UnsupportedClientFactory();
    public static final Scope profileScope = new Scope("profile");
    public static final Scope emailScope = new Scope("email");
    /**
     * These lines must stay after the builders and keys they use. Static fields initialize in text
     * order, so moving them up would pass null into the ApiDefinition constructors.
     */
    public static final ApiDefinition signInApi = new ApiDefinition("SignIn.API", clientBuilder, clientKey);
    public static final ApiDefinition internalSignInApi = new ApiDefinition("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
}
