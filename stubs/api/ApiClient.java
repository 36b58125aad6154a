package api;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): the listeners of an API client's connection. */
public final class ApiClient {
    public interface ConnectionCallbacks {
    }

    public interface ConnectionFailedListener {
    }
}
