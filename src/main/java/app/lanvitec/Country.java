/*
 * Represents a country by a code and a display name, builds lists of countries from JSON, and
 * finds the device's current country. detectCountry first reads a code cached in the "COUNTRY"
 * preferences. On a miss, requestCountryCode queues a Volley GET. Its response goes through
 * onCountryResponse to handleCountryResponse, which caches the code and calls back; a failure goes
 * through onCountryError. Countries compare and hash by code alone, and getCurrencyCode turns a
 * code into a currency code using a fixed table.
 */
package app.lanvitec;

import app.common.ResultCallback;
import app.common.RequestQueueProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are private and have no setters, so an instance does not change after construction;
 * its identity rests on code.
 */
public final class Country {
    private String code;
    private String name;

    /**
     * The display name comes first and the code second. Countries built from a cached or fetched
     * code pass the code in both places, so their name is a code such as "IN".
     */
    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * The three-argument StringRequest issues a GET, and it only runs once it is added to the
     * shared queue from RequestQueueProvider. Success goes through onCountryResponse and failure
     * through onCountryError, so the callback fires later, on whichever path Volley reports. Each
     * path calls the callback a single time.
     */
    private static void requestCountryCode(Context context, ResultCallback resultCallback) {
        StringRequest request = new StringRequest(
                "https://bic.apps.example/get_country",
                response -> onCountryResponse(context, resultCallback, response),
                error -> onCountryError(resultCallback, error)
                );
        RequestQueueProvider.getRequestQueue(context).add(request);
    }

    /**
     * Reads each top-level key as a country code and its value as an object holding "name". The
     * value is fetched as a string and then parsed again, so it works whether it is a nested
     * object or a string containing JSON object text. For example, {"IN":{"name":"India"}} yields
     * Country("India","IN"). A value that does not parse as an object is logged and skipped, and a
     * missing "name" gives an empty name. The list order follows the order of keys().
     */
    static List parseCountries(JSONObject response) {
        List countries = new ArrayList();
        Iterator keys = response.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                countries.add(new Country(new JSONObject(response.optString(key)).optString("name"), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countries;
    }

    /**
     * Wraps parseCountries for raw text. If the top level does not parse as an object, the result
     * is an empty list rather than null, so callers can iterate without a check.
     */
    static List parseCountriesJson(String json) {
        try {
            return parseCountries(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }

    /**
     * A cached code answers at once, before this method returns. Without a cached code the network
     * is asked and the callback fires later.
     */
    public static void detectCountry(Context context, ResultCallback callback) {
        // The cache is the private "COUNTRY" preferences under "currentCountryCode", and only
        // handleCountryResponse writes it. A null here means no successful lookup has been stored
        // yet.
        String codeOfCountry = context.getSharedPreferences("COUNTRY", Context.MODE_PRIVATE).getString("currentCountryCode", null);
        if (codeOfCountry != null) {
            // The cached path puts the code in both slots, so getName and toString return the
            // code, for example "IN", rather than a full name.
            callback.call(null, new Country(codeOfCountry, codeOfCountry));
        } else {
            requestCountryCode(context, callback);
        }
    }

    private static void handleCountryResponse(String response, Context context, ResultCallback callback) {
        Log.i("BIC", "got country response: " + response);
        SharedPreferences sharedPreferences = context.getSharedPreferences("COUNTRY", Context.MODE_PRIVATE);
        try {
            // The null fallback turns a body without "countryCode" into null, which the next
            // branch handles.
            String countryCode = new JSONObject(response).optString("countryCode", null);
            if (countryCode == null) {
                // A missing code reports an error but still supplies India as a fallback country.
                // Nothing is cached, so the next detectCountry call asks the network again.
                callback.call(new Exception("invalid response from country API"), new Country("India", "IN"));
                return;
            }
            // The code is cached before the callback fires. apply updates the in-memory
            // preferences at once and writes to disk in the background, so a detectCountry call
            // made inside the callback already finds the cached code.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("currentCountryCode", countryCode);
            editor.apply();
            // As on the cached path, the fetched code serves as both name and code.
            callback.call(null, new Country(countryCode, countryCode));
        } catch (JSONException e) {
            // A body that is not JSON gets the same India fallback, and the parse error is passed
            // along with it.
            callback.call(e, new Country("India", "IN"));
        }
    }

    private static void onCountryResponse(Context context, ResultCallback callback, String response) {
        handleCountryResponse(response, context, callback);
    }

    /**
     * A network failure passes the Volley error with a null country, unlike the parse failures,
     * which supply India. Callbacks must check the country for null before using it.
     */
    private static void onCountryError(ResultCallback callback, VolleyError error) {
        callback.call(error, null);
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Identity is the code alone, so Country("India","IN") equals Country("IN","IN"). A country
     * from detectCountry therefore matches the entry with the same code from parseCountries, even
     * though their names differ. code must be non-null, because both equals and hashCode
     * dereference it. hashCode agrees with equals because both use only code.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Country) && ((Country) obj).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    /**
     * Maps the code to a three-letter currency code by table lookup. Matching is exact and
     * case-sensitive, so "in" returns null. A switch on a String throws NullPointerException when
     * code is null.
     */
    public String getCurrencyCode() {
        switch (this.code) {
            case "AD":
            case "AT":
            case "BE":
            case "DE":
            case "ES":
            case "FI":
            case "FR":
            case "GF":
            case "GP":
            case "GR":
            case "IE":
            case "IT":
            case "LU":
            case "MC":
            case "MQ":
            case "NL":
            case "PT":
            case "RE":
            case "SI":
            case "SM":
            case "TF":
            case "VA":
            case "YT":
                // Cases that share a currency are stacked so they fall through to one return; for
                // example, "FR" and "DE" both reach "EUR" here. Other codes that return EUR appear
                // singly further down (AX, BL, ME, PM). Each label is unique, so the order of the
                // labels does not change any result.
                return "EUR";
            case "AE":
                return "AED";
            case "AF":
                return "AFN";
            case "AG":
            case "AI":
            case "DM":
            case "GD":
            case "KN":
            case "LC":
            case "MS":
            case "VC":
                // This group of eight codes all return "XCD".
                return "XCD";
            case "AL":
                return "ALL";
            case "AM":
                return "AMD";
            case "AN":
            case "AW":
                return "ANG";
            case "AO":
                return "AOA";
            case "AQ":
                return "AQD";
            case "AR":
                return "ARS";
            case "AU":
            case "CC":
            case "CX":
            case "HM":
            case "KI":
            case "NF":
            case "NR":
            case "TV":
                return "AUD";
            // AX is listed apart from the main euro group but gives the same "EUR" result.
            case "AX":
                return "EUR";
            case "AZ":
                return "AZN";
            case "BA":
                return "BAM";
            case "BB":
                return "BBD";
            case "BD":
                return "BDT";
            case "BF":
            case "BJ":
            case "CI":
            case "GW":
            case "ML":
            case "NE":
            case "SN":
            case "TG":
                // This group of eight codes all return "XOF".
                return "XOF";
            case "BG":
                return "BGN";
            case "BH":
                return "BHD";
            case "BI":
                return "BIF";
            case "BL":
                return "EUR";
            case "BM":
                return "BMD";
            case "BN":
                return "BND";
            case "BO":
                return "BOB";
            case "BR":
                return "BRL";
            case "BS":
                return "BSD";
            case "BT":
            // BT is grouped with IN, so both return "INR".
            case "IN":
                return "INR";
            case "BV":
            case "NO":
            case "SJ":
                return "NOK";
            case "BW":
                return "BWP";
            case "BY":
                return "BYR";
            case "BZ":
                return "BZD";
            case "CA":
                return "CAD";
            case "CD":
                return "CDF";
            case "CF":
            case "CG":
            case "CM":
            case "GA":
            case "GQ":
            case "TD":
                // This group of six codes all return "XAF".
                return "XAF";
            case "CH":
            case "LI":
                return "CHF";
            case "CK":
            case "NU":
            case "NZ":
            case "PN":
            case "TK":
                return "NZD";
            case "CL":
                return "CLP";
            case "CN":
                return "CNY";
            case "CO":
                return "COP";
            case "CR":
                return "CRC";
            case "CU":
                return "CUP";
            case "CV":
                return "CVE";
            case "CY":
                return "CYP";
            case "CZ":
                return "CZK";
            case "DJ":
                return "DJF";
            case "DK":
            case "FO":
            case "GL":
                return "DKK";
            case "DO":
                return "DOP";
            case "DZ":
                return "DZD";
            case "EC":
                return "ECS";
            case "EE":
                return "EEK";
            case "EG":
                return "EGP";
            case "EH":
                return "MAD";
            case "ER":
                return "ERN";
            case "ET":
                return "ETB";
            case "FJ":
                return "FJD";
            case "FK":
                return "FKP";
            case "AS":
            case "FM":
            case "GU":
            case "IO":
            case "MH":
            case "MP":
            case "PR":
            case "PW":
            case "TC":
            case "UM":
            case "US":
            case "VG":
            case "VI":
                // The largest group: thirteen codes, from AS to VI, all return "USD".
                return "USD";
            case "GB":
            case "GS":
            case "JE":
                return "GBP";
            case "GE":
                return "GEL";
            case "GG":
                return "GGP";
            case "GH":
                return "GHS";
            case "GI":
                return "GIP";
            case "GM":
                return "GMD";
            case "GN":
                return "GNF";
            case "GT":
                return "GTQ";
            case "GY":
                return "GYD";
            case "HK":
                return "HKD";
            case "HN":
                return "HNL";
            case "HR":
                return "HRK";
            case "HT":
                return "HTG";
            case "HU":
                return "HUF";
            case "ID":
                return "IDR";
            case "IL":
                return "ILS";
            case "IM":
                // IM returns "GBP" like the GB group, but is listed on its own.
                return "GBP";
            case "IQ":
                return "IQD";
            case "IR":
                return "IRR";
            case "IS":
                return "ISK";
            case "JM":
                return "JMD";
            case "JO":
                return "JOD";
            case "JP":
                return "JPY";
            case "KE":
                return "KES";
            case "KG":
                return "KGS";
            case "KH":
                return "KHR";
            case "KM":
                return "KMF";
            case "KP":
                return "KPW";
            case "KR":
                return "KRW";
            case "KW":
                return "KWD";
            case "KY":
                return "KYD";
            case "KZ":
                return "KZT";
            case "LA":
                return "LAK";
            case "LB":
                return "LBP";
            case "LK":
                return "LKR";
            case "LR":
                return "LRD";
            case "LS":
                return "LSL";
            case "LT":
                return "LTL";
            case "LV":
                return "LVL";
            case "LY":
                return "LYD";
            case "MA":
                return "MAD";
            case "MD":
                return "MDL";
            case "ME":
                return "EUR";
            case "MF":
                return "ANG";
            case "MG":
                return "MGA";
            case "MK":
                return "MKD";
            case "MM":
                return "MMK";
            case "MN":
                return "MNT";
            case "MO":
                return "MOP";
            case "MR":
                return "MRO";
            case "MT":
                return "MTL";
            case "MU":
                return "MUR";
            case "MV":
                return "MVR";
            case "MW":
                return "MWK";
            case "MX":
                return "MXN";
            case "MY":
                return "MYR";
            case "MZ":
                return "MZN";
            case "NA":
                return "NAD";
            case "NC":
            case "WF":
                return "XPF";
            case "NG":
                return "NGN";
            case "NI":
                return "NIO";
            case "NP":
                return "NPR";
            case "OM":
                return "OMR";
            case "PA":
                return "PAB";
            case "PE":
                return "PEN";
            case "PF":
                return "XPF";
            case "PG":
                return "PGK";
            case "PH":
                return "PHP";
            case "PK":
                return "PKR";
            case "PL":
                return "PLN";
            case "PM":
                return "EUR";
            case "PS":
                return "JOD";
            case "PY":
                return "PYG";
            case "QA":
                return "QAR";
            case "RO":
                return "RON";
            case "RS":
                return "RSD";
            case "RU":
                return "RUB";
            case "RW":
                return "RWF";
            case "SA":
                return "SAR";
            case "SB":
                return "SBD";
            case "SC":
                return "SCR";
            case "SD":
                return "SDG";
            case "SE":
                return "SEK";
            case "SG":
                return "SGD";
            case "SH":
                return "GBP";
            case "SK":
                return "SKK";
            case "SL":
                return "SLL";
            case "SO":
                return "SOS";
            case "SR":
                return "SRD";
            case "ST":
                return "STD";
            case "SV":
                return "SVC";
            case "SY":
                return "SYP";
            case "SZ":
                return "SZL";
            case "TH":
                return "THB";
            case "TJ":
                return "TJS";
            case "TM":
                return "TMT";
            case "TN":
                return "TND";
            case "TO":
                return "TOP";
            case "TP":
                return "IDR";
            case "TR":
                return "TRY";
            case "TT":
                return "TTD";
            case "TW":
                return "TWD";
            case "TZ":
                return "TZS";
            case "UA":
                return "UAH";
            case "UG":
                return "UGX";
            case "UY":
                return "UYU";
            case "UZ":
                return "UZS";
            case "VE":
                return "VEF";
            case "VN":
                return "VND";
            case "VU":
                return "VUV";
            case "WS":
                return "WST";
            case "YE":
                return "YER";
            case "ZA":
                return "ZAR";
            case "ZM":
                return "ZMK";
            case "ZW":
                return "ZWD";
            // This is the only four-character label, so a two-letter code never reaches it; only a
            // Country built with exactly "USAF" does.
            case "USAF":
                return "USD";
            // Any code not listed, including lower-case forms of listed codes, ends here with null
            // rather than a default currency, so callers must handle null.
            default:
                return null;
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * Joins the name and the code with a hyphen: Country("India","IN") gives "India-IN", while a
     * cached or fetched country gives "IN-IN".
     */
    public String getLabel() {
        return this.name + "-" + this.code;
    }

    /**
     * Returns only the name, so two equal countries can print differently, for example "India" and
     * "IN".
     */
    @Override
    public String toString() {
        return this.name;
    }
}
