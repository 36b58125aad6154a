package adsclient;

import com.google.android.gms.internal.ads.We;

/**
 * Part of the ads SDK stand-in: the SDK's settings, which its server would tune. None can be
 * fetched here, so each setting has its default.
 */
public final class ClientSettings {
    private static final ClientSettings instance = new ClientSettings();

    public static ClientSettings instance() {
        return instance;
    }

    public Object get(We setting) {
        return setting.defaultValue;
    }
}
