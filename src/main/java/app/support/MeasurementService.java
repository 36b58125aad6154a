/*
 * Declares a measurement service that logs events and sets default event parameters. It also
 * reads, sets and clears user and conditional user properties by name and origin, caps properties
 * per origin, and reports app ids, the current screen and new event ids.
 */
package app.support;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementService {
    void clearConditionalUserProperties(String name);

    long generateEventId();

    List getConditionalUserProperties(String name, String origin);

    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    String getAppId();

    int getMaxUserProperties(String origin);

    Map getUserProperties(String name, String origin, boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    void setConditionalUserProperty(String name, String origin, Bundle params);

    void setDefaultEventParameters(Bundle params);

    void unregisterListener(String name);
}
