package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Application settings that are stored locally on the device.
 */
@SuppressWarnings({"NonConstantFieldWithUpperCaseName", "AssignmentToStaticFieldFromInstanceMethod", "CanBeFinal",
  "UnusedIfStatement"})
public class AppLocalConfig {
  private static AppLocalConfig instance;
  private AppContext appInfo;

  @SuppressWarnings({"FeatureEnvy"})
  private AppLocalConfig(AppContext appInfo) {
    this.appInfo = appInfo;
  }

  @NonNull
  public static AppLocalConfig getInstance(AppContext appInfo) {
    if (instance == null) {
      instance = new AppLocalConfig(appInfo);
    }

    return instance;
  }

  // Tracking is enabled by default until setTrackingEnabled stores false. This file is separate
  // from AppConfig's.
  public boolean isTrackingEnabled() {
    SharedPreferences prefs =
      appInfo.getSharedPreferences(
        "com.example.androidapps.common.AppLocalConfig." + appInfo.getShortName(),
        Context.MODE_PRIVATE);
    return prefs.getBoolean("TRACKING_ENABLED", true);
  }

  public void setTrackingEnabled(boolean trackingEnabled) {
    SharedPreferences prefs =
      appInfo.getSharedPreferences(
        "com.example.androidapps.common.AppLocalConfig." + appInfo.getShortName(),
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("TRACKING_ENABLED", trackingEnabled);
    // apply writes in the background, but later reads in this process already see the new value.
    editor.apply();
  }
}
