/*
 * Thin wrapper that forwards every call to one d1_2 delegate, fixed at construction. No method
 * checks or changes arguments or results. create builds an instance through static calls on the
 * delegate type, passing all five arguments on unchanged.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.d1_2;

import java.util.List;
import java.util.Map;

import app.support.AnalyticsListener;

public class Analytics {
  public static Analytics create(Context context, String eventName, String id, String eventId, Bundle bundle) {
    return d1_2.g(context, eventName, id, eventId, bundle).z();
  }

  /**
   * The only field. Every method reads it, and it is never reassigned after the constructor.
   */
  private final d1_2 delegate;

  public Analytics(d1_2 impl) {
    delegate = impl;
  }

  public void addListener(EventListener listener) {
    delegate.w(listener);
  }

  public void setUserId(String id) {
    delegate.B(id);
  }

  public void setUserProperty(String origin, String name, Object value) {
    // The last flag is always true when the call comes through this wrapper.
    delegate.v(origin, name, value, true);
  }

  public void setMinimumSessionDuration(String millis) {
    delegate.F(millis);
  }

  public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
    delegate.k(activity, screenName, screenClass);
  }

  public void setConsent(Bundle bundle) {
    delegate.m(bundle);
  }

  public void setDefaultEventParameters(Bundle bundle) {
    // The same delegate method c serves getParameters: this call passes false and drops the
    // result, while getParameters passes true and returns it.
    delegate.c(bundle, false);
  }

  public void setConditionalUserProperty(String origin, String name, Bundle bundle) {
    delegate.D(origin, name, bundle);
  }

  public void setEventParameters(Bundle bundle) {
    delegate.A(bundle);
  }

  public void logEvent(String origin, String name, Bundle params) {
    delegate.t(origin, name, params);
  }

  public List getConditionalUserProperties(String origin, String name) {
    return delegate.h(origin, name);
  }

  public int getUserPropertyCount(String name) {
    return delegate.a(name);
  }

  public Map getUserProperties(String origin, String name, boolean mask) {
    return delegate.i(origin, name, mask);
  }

  public Bundle getParameters(Bundle bundle) {
    // The same call as setDefaultEventParameters, but with the flag set to true.
    return delegate.c(bundle, true);
  }

  public String getCurrentScreenName() {
    return delegate.I();
  }

  public String getCurrentScreenClass() {
    return delegate.J();
  }

  public String getAppId() {
    return delegate.K();
  }

  public String getAppName() {
    return delegate.M();
  }

  public long getSessionId() {
    return delegate.b();
  }

  public String getGmpAppId() {
    return delegate.L();
  }

  /**
   * Adds no methods, so an implementation only has to satisfy AnalyticsListener.
   */
  public interface EventListener extends AnalyticsListener {
  }
}
