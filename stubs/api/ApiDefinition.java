package api;

import android.content.Context;
import android.os.Looper;

import internal.ClientSettings;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): an API of Play services, with the builder of its clients. */
public final class ApiDefinition {
    private final String name;
    private final ClientBuilder clientBuilder;
    private final ClientKey clientKey;

    /**
     * No null checks here; Play services' Api constructor rejects a null client builder or client
     * key.
     */
    public ApiDefinition(String name, ClientBuilder clientBuilder, ClientKey clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public ClientBuilder getClientBuilder() {
        return clientBuilder;
    }

    /** A client of an API. */
    public interface Client {
    }

    /** The options an API's clients are built with. */
    public interface Options {
    }

    /** Tells the clients of one API from another's. */
    public static final class ClientKey {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener);
    }
}
