package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the application's configuration from the server and caches it locally.
 */
@SuppressWarnings({"NonConstantFieldWithUpperCaseName", "AssignmentToStaticFieldFromInstanceMethod", "CanBeFinal",
  "UnusedIfStatement"})
public class AppConfig {
  private static AppConfig instance;
  private final String tag;
  private JSONObject config;
  private AppContext appInfo;

  @SuppressWarnings({"FeatureEnvy"})
  private AppConfig(AppContext appInfo) {
    if (!appInfo.hasConfig()) {
      throw new UnsupportedOperationException("AppConfig not supported for this app");
    }
    this.appInfo = appInfo;
    this.tag = appInfo.getShortName() + ":AppConfig";
    loadCachedConfig();
    fetchConfig();
  }

  private void fetchConfig() {
    // The fetch is asynchronous. Until parseConfig runs, getters read the cached or null config.
    if (!isConfigStale()) {
      return;
    }
    Log.i(tag, "fetching config");
    String url = "https://www.app-config.example/cached/config/" + appInfo.getShortName();
    StringRequest request =
      new StringRequest(
        url,
        this::parseConfig,
        AppConfig::onFetchError);
    RequestQueue requestQueue = RequestQueueProvider.getRequestQueue(appInfo);
    requestQueue.add(request);
  }

  // A failed fetch leaves the current config unchanged.
  private static void onFetchError(VolleyError error) {
    // do nothing on fetch error
  }

  private void parseConfig(String response) {
    try {
      JSONObject responseObject = new JSONObject(response);
      // Only the "data" object is kept. Invalid JSON leaves the previous config in place and saves
      // nothing.
      this.config = responseObject.getJSONObject("data");
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }

    saveConfig();
  }

  private void loadCachedConfig() {
    // The preference file name must match saveConfig and isConfigStale, or cache and staleness
    // checks read different files.
    String configString =
      appInfo.getSharedPreferences(
        "com.example.androidapps.common.AppConfig." + appInfo.getShortName(),
        Context.MODE_PRIVATE)
        .getString("CONFIG", null);
    if (configString == null) {
      this.config = null;
      return;
    }
    try {
      this.config = new JSONObject(configString);
    } catch (JSONException e) {
      // no worries - use it as a fresh config
      this.config = null;
    }
  }

  private void saveConfig() {
    SharedPreferences prefs =
      appInfo.getSharedPreferences(
        "com.example.androidapps.common.AppConfig." + appInfo.getShortName(),
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("CONFIG", config.toString());
    editor.putLong("LAST_CONFIG_FETCH_TIME", new Date().getTime());
    editor.apply();
  }

  @NonNull
  public static AppConfig getInstance(AppContext appInfo) {
    if (instance == null) {
      instance = new AppConfig(appInfo);
    }

    return instance;
  }

  private boolean isConfigStale() {
    if (this.config == null) {
      return true;
    }

    SharedPreferences prefs =
      appInfo.getSharedPreferences(
        "com.example.androidapps.common.AppConfig." + appInfo.getShortName(),
        Context.MODE_PRIVATE);
    // A missing key reads as 0, which always counts as stale.
    long lastFetch = prefs.getLong("LAST_CONFIG_FETCH_TIME", 0);
    // Stale after one day: 1000 * 60 * 60 * 24 = 86,400,000 ms.
    return lastFetch < (new Date().getTime() - 1000L * 60 * 60 * 24);
  }

  public long getLong(String Key, long defaultValue) {
    // Without a config, a fetch is started and the default is returned right away.
    if (this.config == null) {
      fetchConfig();
      return defaultValue;
    }
    return this.config.optLong(Key, defaultValue);
  }

  public String getString(String Key) {
    if (this.config == null) {
      fetchConfig();
      return null;
    }
    // optString gives "" for a missing key, but the method returns null when there is no config at
    // all.
    return this.config.optString(Key);
  }
}
