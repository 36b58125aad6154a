/*
 * Holds sign-in option fields that the constructor always sets to their default values, and shares
 * one such instance as DEFAULT.
 */
package signin;

import api.ApiDefinition;

import com.google.android.gms.common.internal.Objects;

public final class SignInOptions implements ApiDefinition.Options {
    /**
     * DEFAULT passes arguments that match the defaults, but the constructor ignores its arguments,
     * so every instance holds the same state as DEFAULT.
     */
    public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean includeProfile;
    private final boolean includeEmail;
    private final boolean requestIdToken;
    private final boolean offlineAccess;
    private final String hostedDomain;
    private final String accountName;
    private final String serverClientId;
    private final Long maxAgeSeconds;
    private final Long ttlSeconds;

    // The arguments are ignored; every option keeps its default value.
    SignInOptions(boolean includeProfile, boolean includeEmail, String accountName, boolean requestIdToken, String serverClientId, String hostedDomain, boolean offlineAccess, Long maxAgeSeconds, Long ttlSeconds, SignInOptionsBuilder builder) {
        this.accountName = null;
        this.includeProfile = false;
        this.includeEmail = false;
        this.requestIdToken = false;
        this.serverClientId = null;
        this.offlineAccess = false;
        this.hostedDomain = null;
        this.maxAgeSeconds = null;
        this.ttlSeconds = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        // Every SignInOptions compares equal to every other. The compared values are all null
        // literals, so the result depends only on the instanceof check.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // All fields are fixed, so every instance yields the same hash value. This stays
        // consistent with equals, which treats all instances as equal.
        return Objects.hashCode(new Object[]{Boolean.valueOf(this.includeProfile), Boolean.valueOf(this.includeEmail), this.accountName, Boolean.valueOf(this.requestIdToken), Boolean.valueOf(this.offlineAccess), this.serverClientId, this.hostedDomain, this.maxAgeSeconds, this.ttlSeconds});
    }
}
