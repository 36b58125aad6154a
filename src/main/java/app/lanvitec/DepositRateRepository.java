/*
 * Keeps deposit rates and the country list in one private preferences file and fetches them from
 * the rates API with Volley when they are not stored yet. On first start, preLoad detects the
 * current country and saves it. It then fetches that country's rates together with the country
 * list; on later starts it reads the cached rates and refreshes them in the background once they
 * are stale. getRates and loadCountriesAdapter read through loadRates and loadCountries and wrap
 * the results in ArrayAdapters for the list_item layout. Rates are cached per country under
 * "rates-" plus the code, each with an "updated" millisecond timestamp.
 */
package app.lanvitec;

import app.common.AppActivityHost;
import app.common.RequestQueueProvider;
import app.common.ResultCallback;
import app.ui.LayoutIds;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draravex.androidapps.bankinterestcalculator.BICApp;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no data in fields beyond the context and app, so every instance reads and writes the same
 * preferences file.
 */
public final class DepositRateRepository {
    private static final String TAG = "bic:LanviTec";
    private static final String PREFS_NAME = "LanviTec";
    private static final String PREFS_KEY_COUNTRIES = "countries";
    private static final String PREF_SELECTED_COUNTRY_CODE = "selectedCountryCode";
    private static final String PREF_SELECTED_COUNTRY = "selectedCountry";

    private final Context context;
    private final BICApp app;

    public DepositRateRepository(Context context, Application app) {
        this.context = context;
        // The cast throws ClassCastException unless the Application passed in is a BICApp.
        this.app = (BICApp) app;
    }

    private void fetchCurrentCountry() {
        // The detection result arrives untyped and is cast to Country before handling.
        Country.detectCountry(app, (e, c) -> {
            handleCurrentCountry(e, (Country) c);
        });
    }

    @SuppressWarnings("WeakerAccess")
    private void fetchRates(String country, boolean withCountries, ResultCallback callback) {
        // For example, fetchRates("DE", true, cb) asks for country=DE&facets=countries,rates, and
        // false drops the countries facet.
        String url = "https://rates-api.example/cached/bic/deposit_rates?country="
                + country + "&facets=" + (withCountries ? "countries,rates" : "rates");
        // A successful body is cached by handleRatesResponse; a Volley error only reaches the
        // callback when one was given.
        StringRequest request = new StringRequest(url,
                (r) -> handleRatesResponse(country, callback, r),
                (e) -> _notifyRatesError(callback, e));
        RequestQueueProvider.getRequestQueue(this.context).add(request);
    }

    private void loadRates(String selectedCountry, ResultCallback callback) {
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String rates = prefs.getString("rates-" + selectedCountry, null);
        String countries = prefs.getString(PREFS_KEY_COUNTRIES, null);
        // On a cache miss the rates are fetched, and the countries facet is requested only when no
        // country list is stored yet.
        if (rates == null) {
            this.fetchRates(selectedCountry, countries == null, callback);
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(rates);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(e, null);
            }
            return;
        }
        // Cached data goes to the caller before the age check, so a stale entry is still shown
        // while the refresh only rewrites the cache.
        if (callback != null) callback.call(null, data);
        long now = new java.util.Date().getTime();
        // optLong gives 0 when "updated" is missing, so such an entry always counts as stale;
        // 86400000 * 2 is 172800000 and stays within int range.
        long age = data.optLong("updated");
        // Refresh cached rates that are older than two days
        if (age < now - 86400000 * 2) {
            // The null callback means refreshed rates are only stored, and the countries facet is
            // fetched again with them.
            this.fetchRates(selectedCountry, true, null);
        }
    }

    private void handleCurrentCountry(Exception e, Country c) {
        if (c != null) {
            _saveSelectedCountry(c);
        } else {
            Log.e(TAG, "error in Country.getCurrentCountry ", e);
        }
    }

    private void _saveSelectedCountry(Country c) {
        Log.i(TAG, "handleFetchCountriesResponse " + c.getCode());
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String selCountry = prefs.getString(PREF_SELECTED_COUNTRY_CODE, null);
        // A detected country is stored only when no code is saved yet, so detection never replaces
        // a choice made through setSelectedCountry.
        if (selCountry != null) {
            return;
        }
        String code = c.getCode();
        String country = c.getName();
        // A country without a code is dropped, while the name is optional and may be left unset.
        if (code == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_SELECTED_COUNTRY_CODE, code);
        if (country != null) {
            editor.putString(PREF_SELECTED_COUNTRY, country);
        }
        editor.apply();
        // Once the selection is stored, its rates and the country list are fetched in the
        // background.
        this.fetchRates(code, true, null);
    }

    private void handleRatesResponse(String selectedCountry, ResultCallback callback, String response) {
        try {
            // cacheRatesResponse returns null when the body is not JSON or lacks "data" or
            // "rates", so the callback then gets (null, null), which _deliverCountryRates ignores.
            JSONObject json = this.cacheRatesResponse(response, selectedCountry);
            if (callback != null) callback.call(null, json);
        } catch (Exception e) {
            // Failures here, including ones thrown by the callback, are reported through the host
            // activity when there is one, otherwise through the app.
            if (this.context instanceof AppActivityHost) {
                ((AppActivityHost) this.context).trackException(e, false);
            } else {
                this.app.trackException(e, false);
            }
        }
    }

    private static void _notifyRatesError(ResultCallback callback, VolleyError e) {
        if (callback != null) {
            //noinspection ConstantConditions
            callback.call(e, null);
        }
    }

    private void handleCountriesResponse(ResultCallback callback, String response) {
        JSONObject o;
        try {
            o = new JSONObject(response);
        } catch (JSONException e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
            }
            // This path calls the callback without a null check, so loadCountries needs a non-null
            // callback.
            callback.call(e, null);
            return;
        }
        // The editor is opened before the branches, so apply on the last line also runs when
        // nothing was written.
        SharedPreferences.Editor editor = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        JSONObject jData = o.optJSONObject("data");
        if (jData == null) {
            callback.call(new Exception("No countries received from API"), null);
        } else {
            JSONObject countries = jData.optJSONObject("countries");
            if (countries != null) {
                editor.putString(PREFS_KEY_COUNTRIES, countries.toString());
                List<Country> list = Country.parseCountries(countries);
                callback.call(null, list);
            } else {
                callback.call(new Exception("No countries received from API"), null);
            }
        }
        editor.apply();
    }

    private static void _notifyCountriesError(ResultCallback callback, VolleyError error) {
        callback.call(error, null);
    }

    private void _deliverLoadCountriesAdapter(ResultCallback callback, Exception error, List<Country> countries) {
        // A missing list with no error still yields (null, null), so the caller must check the
        // value as well as the error.
        if (error != null || countries == null) {
            callback.call(error, null);
            return;
        }
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(this.context, LayoutIds.list_item, countries);
        callback.call(null, adapter);
    }

    private void _deliverCountryRates(ResultCallback callback, Exception error, JSONObject json) {
        if (error != null) {
            callback.call(error, null);
            return;
        }
        // When there is neither an error nor data, the callback is not called at all.
        if (json != null) {
            JSONArray data = json.optJSONArray("rates");
            List<Bank> list = Bank.parseBanks(data);
            ArrayAdapter<Bank> adapter = new ArrayAdapter<>(this.context, LayoutIds.list_item, list);
            callback.call(null, adapter);
        }
    }

    private JSONObject cacheRatesResponse(String response, String selectedCountry) {
        JSONObject o;
        try {
            o = new JSONObject(response);
        } catch (JSONException e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
            }
            return null;
        }
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return null;
        }

        SharedPreferences.Editor editor = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        // The country list is cached whenever the response carries it, even if the rates are
        // missing.
        JSONObject countries = data.optJSONObject("countries");
        if (countries != null) {
            editor.putString(PREFS_KEY_COUNTRIES, countries.toString());
        }

        JSONArray rates = data.optJSONArray("rates");
        JSONObject toStore = null;
        if (rates != null) {
            // The stored entry has the shape {"rates": [...], "updated": millis}, which loadRates
            // later reads back for the age check.
            toStore = new JSONObject();
            try {
                toStore.put("rates", rates);
                toStore.put("updated", new java.util.Date().getTime());
                editor.putString("rates-" + selectedCountry, toStore.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        editor.apply();

        // Null when the response had no rates array, which handleRatesResponse passes on to its
        // callback.
        return toStore;
    }

    @SuppressWarnings("WeakerAccess")
    public void loadCountries(ResultCallback callback) {
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String countries = prefs.getString(PREFS_KEY_COUNTRIES, null);
        // The stored list has no age check; it changes only when a rates response that includes
        // countries is cached.
        if (countries != null) {
            callback.call(null, Country.parseCountriesJson(countries));
            return;
        }
        StringRequest request = new StringRequest("https://rates-api.example/cached/bic/deposit_rates?facets=countries",
                (r) -> handleCountriesResponse(callback, r),
                (e) -> _notifyCountriesError(callback, e));
        RequestQueueProvider.getRequestQueue(this.context).add(request);
    }

    public void loadCountriesAdapter(ResultCallback callback) {
        this.loadCountries((err, countries) -> {
            // The raw List cast relies on loadCountries delivering a List of Country.
            this._deliverLoadCountriesAdapter(callback, err, (List) countries);
        });
    }

    public void getRates(String selectedCountry, ResultCallback callback) {
        loadRates(selectedCountry, (err, rates) -> {
            this._deliverCountryRates(callback, err, (JSONObject) rates);
        });
    }

    public Country getSelectedCountry() {
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String code = prefs.getString(PREF_SELECTED_COUNTRY_CODE, null);
        if (code == null) {
            return null;
        }
        // The name may be null because a detected country is stored without a name when it has
        // none.
        String name = prefs.getString(PREF_SELECTED_COUNTRY, null);
        return new Country(name, code);
    }

    public void preLoad() {
        Log.i(TAG, "preLoad");
        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String selectedCountry = prefs.getString(PREF_SELECTED_COUNTRY_CODE, null);
        // Without a saved code, detection runs and stores a country; otherwise the cached rates
        // are loaded only to trigger a refresh when they are stale.
        if (selectedCountry == null) {
            Log.i(TAG, "fetchCurrentCountry()");
            this.fetchCurrentCountry();
        } else {
            this.loadRates(selectedCountry, null);
        }
    }

    public void setSelectedCountry(Country c) {
        Log.i(TAG, "set selected country to " + c.getCode());
        String code = c.getCode();
        String name = c.getName();
        SharedPreferences.Editor edit = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(PREF_SELECTED_COUNTRY_CODE, code);
        // Unlike a detected country, this always overwrites the selection, and putString with a
        // null name removes the stored name; no rates are fetched here.
        edit.putString(PREF_SELECTED_COUNTRY, name);
        edit.apply();
    }
}
