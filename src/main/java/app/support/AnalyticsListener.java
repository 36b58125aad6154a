/*
 * Single callback, registered through Analytics.addListener, that receives each logged event's
 * origin, name, parameters and time.
 */
package app.support;

import android.os.Bundle;

/**
 * Told of each event that the measurement service logs.
 */
public interface AnalyticsListener {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
