/*
 * Supplies currency exchange rates, serving a copy kept in the "CurrencyRates" shared preferences
 * and refreshing it over the network with Volley. getRates reads the stored rates JSON and builds
 * a RateTable rebased on the requested currency. When nothing is stored or the last fetch is over
 * ten minutes old, it also queues a request. That request's response is parsed, saved through
 * saveRates and delivered as a new RateTable through the ResultCallback. The same preferences file
 * also holds the FROM_CUR and TO_CUR strings, and one shared instance from getInstance carries the
 * scheme flag used by every later fetch URL.
 */
package app.lanvitec;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.RequestQueueProvider;
import app.common.ResultCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.draravex.androidapps.common.AppActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no rates in memory between calls: every getRates call re-reads and re-parses the stored
 * JSON, so each caller gets its own set and its own CurrencyRate objects.
 */
public class CurrencyRateManager {
	/**
	 * Created by the first getInstance call and kept afterwards; later calls return it whatever
	 * AppContext they pass.
	 */
	private static CurrencyRateManager instance = null;
	final AppContext app;
	Context context;
	/**
	 * Chooses the scheme in getFetchUrl; false, the starting value, gives https.
	 */
	private boolean useHttp = false;


	private CurrencyRateManager(AppContext app) {
		this.app = app;
	}

	/**
	 * Returns at once; Volley later hands either the response body to processNewRates or the
	 * failure to processError, and each of those ends by invoking the callback.
	 */
	private void requestRates(String base, ResultCallback callback) {
		Request request = new StringRequest(getFetchUrl(),
			response -> processNewRates(callback, base, response),
			error -> processError(callback, error)
		);
		// Timeout of 5000 ms, zero retries and backoff multiplier 1, so a slow or failed request
		// goes straight to processError with no second attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1));
		RequestQueueProvider.getRequestQueue(app).add(request);
	}

	private String getFetchUrl() {
		AppConfig config = AppConfig.getInstance(app);
		// Divides the hour below, so it must be nonzero; 2 is passed as the default.
		long roundHours = config.getLong("currenciesUpdateFreqInHours", 2);
		Log.i("BIC", "currenciesUpdateFreqInHours: " + roundHours);
		Date today = new Date();
		// Example: at 14:30 with roundHours 2 the query ends in h=7, and the URL stays the same
		// until 16:00, when h becomes 8; with roundHours 24, h is 0 all day. The date and the hour
		// both use the device's default time zone.
		Calendar calendar = Calendar.getInstance();
		// The hour bucket lets the server-side cache change only every roundHours hours.
		return (useHttp ? "http" : "https") + "://currency-rates.example/cached/rates/getCurrencies?date="
			+ new SimpleDateFormat("yyyy-MM-dd").format(today) + "&h=" + (calendar.get(Calendar.HOUR_OF_DAY) / roundHours);
	}

	public static CurrencyRateManager getInstance(AppContext app) {
		if (instance == null) instance = new CurrencyRateManager(app);
		return instance;
	}

	/**
	 * The TreeSet orders entries by CurrencyRate.compareTo, so rates come out sorted by code.
	 * optDouble yields NaN for a value that is not numeric, and such codes are dropped.
	 */
	private Set parseRates(JSONObject ratesJson) {
		Set rates = new TreeSet();
		Iterator<String> rateIter = ratesJson.keys();
		while (rateIter.hasNext()) {
			String code = rateIter.next();
			double rate = ratesJson.optDouble(code);
			if (!Double.isNaN(rate)) rates.add(new CurrencyRate(code, rate));
		}
		return rates;
	}

	/**
	 * Expects data.rates and data.timestamp. Any missing key or malformed JSON is passed to the
	 * callback as the error, and nothing is saved.
	 */
	private void processNewRates(ResultCallback callback, String base, String response) {
		JSONObject ratesJson;
		Date timestamp;
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			ratesJson = data.getJSONObject("rates");
			// The server timestamp is in seconds and Date takes milliseconds, so a value of 60
			// becomes 60000.
			timestamp = new Date(data.getLong("timestamp") * 1000L);
		} catch (JSONException ex) {
			ex.printStackTrace();
			callback.call(ex, null);
			return;
		}
		// Only the rates object is stored, the same shape getRates parses back. It is saved before
		// the table is built, because RateTable rescales the parsed objects in place.
		saveRates(ratesJson.toString(), timestamp);
		Set rates = parseRates(ratesJson);
		callback.call(null, new RateTable(timestamp, rates, base));
	}

	/**
	 * Forwards the Volley error unchanged with a null result, matching the error-first order
	 * processNewRates uses.
	 */
	private static void processError(ResultCallback callback, VolleyError error) {
		callback.call(error, null);
	}

	/**
	 * Stores the rates JSON, the server timestamp in milliseconds, and the local fetch time that
	 * getRates compares with its ten-minute window. apply updates memory at once and writes to
	 * disk in the background.
	 */
	private void saveRates(String ratesJson, Date timestamp) {
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("RATES", ratesJson);
		edit.putLong("RATES_TIMESTAMP", timestamp.getTime());
		edit.putLong("LAST_FETCH_TIME", new Date().getTime());
		edit.apply();
	}

	/**
	 * Rates expressed against base, with the base currency itself left out of the set. getRates
	 * sets stale when it returns old data while a refresh is under way.
	 */
	public static class RateTable {
		public Date timestamp;
		public String base;
		public Set rates;
		public boolean stale = false;

		/**
		 * Mutates both the given set and the CurrencyRate objects in it. Example: USD 1, EUR 0.5
		 * and GBP 0.25 with base EUR removes EUR and leaves USD 2 and GBP 0.5. If base is absent,
		 * the fallback rate of 1 leaves every value as received.
		 */
		public RateTable(Date timestamp, Set rates, String base) {
			this.timestamp = timestamp;
			CurrencyRate baseRate = findBaseRate(rates, base);
			// TreeSet.remove matches through compareTo, that is by code, so the fallback object
			// built for an absent base removes nothing.
			rates.remove(baseRate);
			for (Iterator iterator = rates.iterator(); iterator.hasNext(); ) {
				CurrencyRate rate = (CurrencyRate) iterator.next();
				rate.rate /= baseRate.rate;
			}
			this.rates = rates;
			this.base = base;
		}

		/**
		 * Linear scan by code. base must be non-null, because the fallback constructor switches on
		 * it and a switch on a null String throws NullPointerException.
		 */
		private CurrencyRate findBaseRate(Set rates, String base) {
			for (Iterator iterator = rates.iterator(); iterator.hasNext(); ) {
				CurrencyRate rate = (CurrencyRate) iterator.next();
				if (rate.code.equals(base)) return rate;
			}
			return new CurrencyRate(base, 1);
		}
	}

	/**
	 * Ordering and equality both look only at code, so a TreeSet holds at most one entry per code.
	 */
	public static class CurrencyRate implements Comparable {
		public String code;
		public String name;
		/**
		 * Package-private so RateTable can rescale it in place; code outside the package reads it
		 * through getRate.
		 */
		double rate;

		public CurrencyRate(String code, double rate) {
			this.code = code;
			this.rate = rate;
			// Codes not listed here leave name null, and toString then prints the code alone.
			switch (code) {
				case "AED":
					name = "United Arab Emirates Dirham";
					break;
				case "AFN":
					name = "Afghan Afghani";
					break;
				case "ALL":
					name = "Albanian Lek";
					break;
				case "AMD":
					name = "Armenian Dram";
					break;
				case "ANG":
					name = "Netherlands Antillean Guilder";
					break;
				case "AOA":
					name = "Angolan Kwanza";
					break;
				case "ARS":
					name = "Argentine Peso";
					break;
				case "AUD":
					name = "Australian Dollar";
					break;
				case "AWG":
					name = "Aruban Florin";
					break;
				case "AZN":
					name = "Azerbaijani Manat";
					break;
				case "BAM":
					name = "Bosnia-Herzegovina Convertible Mark";
					break;
				case "BBD":
					name = "Barbadian Dollar";
					break;
				case "BDT":
					name = "Bangladeshi Taka";
					break;
				case "BGN":
					name = "Bulgarian Lev";
					break;
				case "BHD":
					name = "Bahraini Dinar";
					break;
				case "BIF":
					name = "Burundian Franc";
					break;
				case "BMD":
					name = "Bermudan Dollar";
					break;
				case "BND":
					name = "Brunei Dollar";
					break;
				case "BOB":
					name = "Bolivian Boliviano";
					break;
				case "BRL":
					name = "Brazilian Real";
					break;
				case "BSD":
					name = "Bahamian Dollar";
					break;
				case "BTC":
					name = "Bitcoin";
					break;
				case "BTN":
					name = "Bhutanese Ngultrum";
					break;
				case "BWP":
					name = "Botswanan Pula";
					break;
				case "BYR":
					name = "Belarusian Ruble";
					break;
				case "BZD":
					name = "Belize Dollar";
					break;
				case "CAD":
					name = "Canadian Dollar";
					break;
				case "CDF":
					name = "Congolese Franc";
					break;
				case "CHF":
					name = "Swiss Franc";
					break;
				case "CLF":
					name = "Chilean Unit of Account (UF)";
					break;
				case "CLP":
					name = "Chilean Peso";
					break;
				case "CNY":
					name = "Chinese Yuan";
					break;
				case "COP":
					name = "Colombian Peso";
					break;
				case "CRC":
					name = "Costa Rican Colón";
					break;
				case "CUC":
					name = "Cuban Convertible Peso";
					break;
				case "CUP":
					name = "Cuban Peso";
					break;
				case "CVE":
					name = "Cape Verdean Escudo";
					break;
				case "CZK":
					name = "Czech Republic Koruna";
					break;
				case "DJF":
					name = "Djiboutian Franc";
					break;
				case "DKK":
					name = "Danish Krone";
					break;
				case "DOP":
					name = "Dominican Peso";
					break;
				case "DZD":
					name = "Algerian Dinar";
					break;
				case "EEK":
					name = "Estonian Kroon";
					break;
				case "EGP":
					name = "Egyptian Pound";
					break;
				case "ERN":
					name = "Eritrean Nakfa";
					break;
				case "ETB":
					name = "Ethiopian Birr";
					break;
				case "EUR":
					name = "Euro";
					break;
				case "FJD":
					name = "Fijian Dollar";
					break;
				case "FKP":
					name = "Falkland Islands Pound";
					break;
				case "GBP":
					name = "British Pound Sterling";
					break;
				case "GEL":
					name = "Georgian Lari";
					break;
				case "GGP":
					name = "Guernsey Pound";
					break;
				case "GHS":
					name = "Ghanaian Cedi";
					break;
				case "GIP":
					name = "Gibraltar Pound";
					break;
				case "GMD":
					name = "Gambian Dalasi";
					break;
				case "GNF":
					name = "Guinean Franc";
					break;
				case "GTQ":
					name = "Guatemalan Quetzal";
					break;
				case "GYD":
					name = "Guyanaese Dollar";
					break;
				case "HKD":
					name = "Hong Kong Dollar";
					break;
				case "HNL":
					name = "Honduran Lempira";
					break;
				case "HRK":
					name = "Croatian Kuna";
					break;
				case "HTG":
					name = "Haitian Gourde";
					break;
				case "HUF":
					name = "Hungarian Forint";
					break;
				case "IDR":
					name = "Indonesian Rupiah";
					break;
				case "ILS":
					name = "Israeli New Sheqel";
					break;
				case "IMP":
					name = "Manx pound";
					break;
				case "INR":
					name = "Indian Rupee";
					break;
				case "IQD":
					name = "Iraqi Dinar";
					break;
				case "IRR":
					name = "Iranian Rial";
					break;
				case "ISK":
					name = "Icelandic Króna";
					break;
				case "JEP":
					name = "Jersey Pound";
					break;
				case "JMD":
					name = "Jamaican Dollar";
					break;
				case "JOD":
					name = "Jordanian Dinar";
					break;
				case "JPY":
					name = "Japanese Yen";
					break;
				case "KES":
					name = "Kenyan Shilling";
					break;
				case "KGS":
					name = "Kyrgystani Som";
					break;
				case "KHR":
					name = "Cambodian Riel";
					break;
				case "KMF":
					name = "Comorian Franc";
					break;
				case "KPW":
					name = "North Korean Won";
					break;
				case "KRW":
					name = "South Korean Won";
					break;
				case "KWD":
					name = "Kuwaiti Dinar";
					break;
				case "KYD":
					name = "Cayman Islands Dollar";
					break;
				case "KZT":
					name = "Kazakhstani Tenge";
					break;
				case "LAK":
					name = "Laotian Kip";
					break;
				case "LBP":
					name = "Lebanese Pound";
					break;
				case "LKR":
					name = "Sri Lankan Rupee";
					break;
				case "LRD":
					name = "Liberian Dollar";
					break;
				case "LSL":
					name = "Lesotho Loti";
					break;
				case "LTL":
					name = "Lithuanian Litas";
					break;
				case "LVL":
					name = "Latvian Lats";
					break;
				case "LYD":
					name = "Libyan Dinar";
					break;
				case "MAD":
					name = "Moroccan Dirham";
					break;
				case "MDL":
					name = "Moldovan Leu";
					break;
				case "MGA":
					name = "Malagasy Ariary";
					break;
				case "MKD":
					name = "Macedonian Denar";
					break;
				case "MMK":
					name = "Myanma Kyat";
					break;
				case "MNT":
					name = "Mongolian Tugrik";
					break;
				case "MOP":
					name = "Macanese Pataca";
					break;
				case "MRO":
					name = "Mauritanian Ouguiya";
					break;
				case "MTL":
					name = "Maltese Lira";
					break;
				case "MUR":
					name = "Mauritian Rupee";
					break;
				case "MVR":
					name = "Maldivian Rufiyaa";
					break;
				case "MWK":
					name = "Malawian Kwacha";
					break;
				case "MXN":
					name = "Mexican Peso";
					break;
				case "MYR":
					name = "Malaysian Ringgit";
					break;
				case "MZN":
					name = "Mozambican Metical";
					break;
				case "NAD":
					name = "Namibian Dollar";
					break;
				case "NGN":
					name = "Nigerian Naira";
					break;
				case "NIO":
					name = "Nicaraguan Córdoba";
					break;
				case "NOK":
					name = "Norwegian Krone";
					break;
				case "NPR":
					name = "Nepalese Rupee";
					break;
				case "NZD":
					name = "New Zealand Dollar";
					break;
				case "OMR":
					name = "Omani Rial";
					break;
				case "PAB":
					name = "Panamanian Balboa";
					break;
				case "PEN":
					name = "Peruvian Nuevo Sol";
					break;
				case "PGK":
					name = "Papua New Guinean Kina";
					break;
				case "PHP":
					name = "Philippine Peso";
					break;
				case "PKR":
					name = "Pakistani Rupee";
					break;
				case "PLN":
					name = "Polish Zloty";
					break;
				case "PYG":
					name = "Paraguayan Guarani";
					break;
				case "QAR":
					name = "Qatari Rial";
					break;
				case "RON":
					name = "Romanian Leu";
					break;
				case "RSD":
					name = "Serbian Dinar";
					break;
				case "RUB":
					name = "Russian Ruble";
					break;
				case "RWF":
					name = "Rwandan Franc";
					break;
				case "SAR":
					name = "Saudi Riyal";
					break;
				case "SBD":
					name = "Solomon Islands Dollar";
					break;
				case "SCR":
					name = "Seychellois Rupee";
					break;
				case "SDG":
					name = "Sudanese Pound";
					break;
				case "SEK":
					name = "Swedish Krona";
					break;
				case "SGD":
					name = "Singapore Dollar";
					break;
				case "SHP":
					name = "Saint Helena Pound";
					break;
				case "SLL":
					name = "Sierra Leonean Leone";
					break;
				case "SOS":
					name = "Somali Shilling";
					break;
				case "SRD":
					name = "Surinamese Dollar";
					break;
				case "STD":
					name = "São Tomé and Príncipe Dobra";
					break;
				case "SVC":
					name = "Salvadoran Colón";
					break;
				case "SYP":
					name = "Syrian Pound";
					break;
				case "SZL":
					name = "Swazi Lilangeni";
					break;
				case "THB":
					name = "Thai Baht";
					break;
				case "TJS":
					name = "Tajikistani Somoni";
					break;
				case "TMT":
					name = "Turkmenistani Manat";
					break;
				case "TND":
					name = "Tunisian Dinar";
					break;
				case "TOP":
					name = "Tongan Paʻanga";
					break;
				case "TRY":
					name = "Turkish Lira";
					break;
				case "TTD":
					name = "Trinidad and Tobago Dollar";
					break;
				case "TWD":
					name = "New Taiwan Dollar";
					break;
				case "TZS":
					name = "Tanzanian Shilling";
					break;
				case "UAH":
					name = "Ukrainian Hryvnia";
					break;
				case "UGX":
					name = "Ugandan Shilling";
					break;
				case "USD":
					name = "US Dollar";
					break;
				case "UYU":
					name = "Uruguayan Peso";
					break;
				case "UZS":
					name = "Uzbekistan Som";
					break;
				case "VEF":
					name = "Venezuelan Bolívar Fuerte";
					break;
				case "VND":
					name = "Vietnamese Dong";
					break;
				case "VUV":
					name = "Vanuatu Vatu";
					break;
				case "WST":
					name = "Samoan Tala";
					break;
				case "XAF":
					name = "CFA Franc BEAC";
					break;
				case "XAG":
					name = "Silver (troy ounce)";
					break;
				case "XAU":
					name = "Gold (troy ounce)";
					break;
				case "XCD":
					name = "East Caribbean Dollar";
					break;
				case "XDR":
					name = "Special Drawing Rights";
					break;
				case "XOF":
					name = "CFA Franc BCEAO";
					break;
				case "XPD":
					name = "Palladium Ounce";
					break;
				case "XPF":
					name = "CFP Franc";
					break;
				case "XPT":
					name = "Platinum Ounce";
					break;
				case "YER":
					name = "Yemeni Rial";
					break;
				case "ZAR":
					name = "South African Rand";
					break;
				case "ZMK":
					name = "Zambian Kwacha (pre-2013)";
					break;
				case "ZMW":
					name = "Zambian Kwacha";
					break;
				case "ZWL":
					name = "Zimbabwean Dollar";
			}
		}

		/**
		 * Plain String ordering, for example "EUR" before "GBP" before "USD".
		 */
		public int compareByCode(CurrencyRate curr) {
			return code.compareTo(curr.code);
		}

		@Override
		public int compareTo(Object other) {
			// The cast means comparing with anything other than a CurrencyRate throws
			// ClassCastException.
			return compareByCode((CurrencyRate) other);
		}

		public double getRate() {
			return this.rate;
		}

		/**
		 * Equal when the other object is a CurrencyRate with the same code, whatever its rate or
		 * name.
		 */
		@Override
		public boolean equals(Object hopefullyCurrencyWithSameCode) {
			return hopefullyCurrencyWithSameCode instanceof CurrencyRate
				&& ((CurrencyRate) hopefullyCurrencyWithSameCode).code.equals(this.code);
		}

		/**
		 * Gives "EUR - Euro", or just the code when no name was assigned.
		 */
		@Override
		public String toString() {
			return name == null || name.isEmpty() ? code : code + " - " + name;
		}
	}


	/**
	 * This returns the cached table at once, or null when nothing usable is cached. A fresh table,
	 * when one is fetched, arrives later through callback. Parse failures are reported when the
	 * context is an AppActivity; only its application context is stored.
	 */
	public RateTable getRates(Context context, String base, ResultCallback callback) {
		this.context = context.getApplicationContext();

		// Same file and keys that saveRates writes.
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		String ratesJson = prefs.getString("RATES", null);
		// Defaults to 0 when no fetch was ever saved, which always falls outside the ten-minute
		// window.
		long lastUpdateTime = prefs.getLong("LAST_FETCH_TIME", 0);

		JSONObject ratesJsonObject = null;

		long storedTimestamp;
		RateTable ratesTable = null;

		// With nothing stored, this block is skipped and the method starts a fetch and returns
		// null.
		if (ratesJson != null) {
			try {
				ratesJsonObject = new JSONObject(ratesJson);
			} catch (JSONException ex) {
				ex.printStackTrace();
				if (context instanceof AppActivity) ((AppActivity) context).trackException(ex, false);
			}
			if (ratesJsonObject != null) {
				// Uses the current time if the timestamp key is absent.
				storedTimestamp = prefs.getLong("RATES_TIMESTAMP", new Date().getTime());
				Set currencies = parseRates(ratesJsonObject);
				ratesTable = new RateTable(new Date(storedTimestamp), currencies, base);
			}
			Date now = new Date();
			long tenMinutes = 10 * 60000;
			// Example: last fetch at 12:00, now 12:05, gives a cutoff of 11:55, so the cached
			// table is returned with no request. At 12:11 the cutoff is 12:01, so the table is
			// marked stale and a fetch starts.
			if (lastUpdateTime >= now.getTime() - tenMinutes) {
				return ratesTable;
			}
			// The caller can show these rates while the refresh below runs, and receives the new
			// table through callback.
			if (ratesTable != null) ratesTable.stale = true;
		}
		// The returned table is the cached one, which may be null; the fresh result comes only
		// through callback.
		requestRates(base, callback);
		return ratesTable;
	}

	/**
	 * Null until setFromCurrency has stored a value.
	 */
	public String getFromCurrency() {
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		return prefs.getString("FROM_CUR", null);
	}

	/**
	 * Read when getFetchUrl builds a URL, so it applies to the next request; requests already
	 * queued keep their URL.
	 */
	public void setUseHttp(boolean useHttp) {
		this.useHttp = useHttp;
	}

	/**
	 * Null until setToCurrency has stored a value.
	 */
	public String getToCurrency() {
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		return prefs.getString("TO_CUR", null);
	}

	/**
	 * apply updates the in-memory preferences first, so getFromCurrency sees the new value at once
	 * even before the disk write ends.
	 */
	public void setFromCurrency(String from) {
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("FROM_CUR", from);
		edit.apply();
	}

	/**
	 * Same write path as setFromCurrency, under the TO_CUR key read by getToCurrency.
	 */
	public void setToCurrency(String to) {
		SharedPreferences prefs = app.getSharedPreferences("CurrencyRates", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("TO_CUR", to);
		edit.apply();
	}
}
