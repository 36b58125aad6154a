/*
 * Robolectric tests of small shared pieces: the parcel layout of zzk, the Analytics facade, the
 * trace-wrapping component registrar, array key lookup, typed Bundle values and
 * ObjectUtils.getOrSupply. Each test builds its inputs directly and checks the public calls
 * without starting an activity.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.crash.zzk;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.common.ObjectUtils;
import app.components.TraceRegistrar;
import app.support.ArrayLookup;
import app.support.BundleValues;

@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {
    /**
     * Marshals an entry to raw bytes, so two entries can be compared byte for byte without relying
     * on equals.
     */
    private static byte[] marshalled(zzk entry) {
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    @Test
    public void crashEntryWritesTagAndMessageAsFields2And3AndIsReadBack() {
        Parcel parcel = Parcel.obtain();
        new zzk("BIC", "rates failed").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Returns the end offset of the object, and the loop below reads one field header at a
        // time up to that offset.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        List<String> fields = new ArrayList<>();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each field is recorded as id=value, which pins both the numbering and the order of
            // the written fields.
            fields.add(SafeParcelReader.getFieldId(header) + "=" + SafeParcelReader.createString(parcel, header));
        }
        assertEquals(Arrays.asList("2=BIC", "3=rates failed"), fields);

        parcel.setDataPosition(0);
        // Reading from the start of the same parcel must rebuild an entry that marshals to the
        // same bytes as a freshly built one.
        zzk read = zzk.CREATOR.createFromParcel(parcel);
        assertArrayEquals(marshalled(new zzk("BIC", "rates failed")), marshalled(read));
        Parcel noMessage = Parcel.obtain();
        // A null message must also survive the write and read round trip.
        new zzk("BIC", null).writeToParcel(noMessage, 0);
        noMessage.setDataPosition(0);
        assertArrayEquals(marshalled(new zzk("BIC", null)), marshalled(zzk.CREATOR.createFromParcel(noMessage)));
    }

    @Test
    public void analyticsForwardsEachCallToTheMeasurementService() {
        // Only the application is given; the app id and name checked at the end are expected to
        // come from it.
        Analytics analytics = Analytics.create(RuntimeEnvironment.getApplication(), null, null, null, null);
        List<String> logged = new ArrayList<>();
        // The listener joins origin, name, plan and amount, so one string shows whether default
        // parameters were merged into the logged bundle.
        analytics.addListener((origin, name, params, time) -> logged.add(origin + ":" + name + ":" + params.getString("plan") + params.getInt("amount")));

        analytics.setUserProperty("support-test", "tier", "gold");
        assertEquals(Collections.singletonMap("tier", "gold"), analytics.getUserProperties("support-test", null, false));
        // With a name and true, the expected map holds that key with a null value, unlike the full
        // map returned just above.
        assertEquals(Collections.singletonMap("tier", null), analytics.getUserProperties("support-test", "tier", true));
        assertEquals(1, analytics.getUserPropertyCount("support-test"));

        analytics.setCurrentScreen(null, "FD screen", "FixedDepositFragment");
        assertEquals("FD screen", analytics.getCurrentScreenName());
        assertEquals("FixedDepositFragment", analytics.getCurrentScreenClass());

        Bundle defaults = new Bundle();
        defaults.putString("plan", "free");
        analytics.setEventParameters(defaults);
        Bundle event = new Bundle();
        event.putInt("amount", 3);
        analytics.logEvent("app", "convert", event);
        // free3 shows the default plan from setEventParameters merged with the event's own amount
        // of 3.
        assertEquals(Collections.singletonList("app:convert:free3"), logged);
        assertEquals("free", analytics.getParameters(new Bundle()).getString("plan"));

        Bundle condition = new Bundle();
        analytics.setConditionalUserProperty("support-test", "trial", condition);
        // The very same Bundle instance is expected back, not a copy.
        assertSame(condition, analytics.getConditionalUserProperties("support-test", "trial").get(0));
        assertEquals("com.draravex.androidapps.bankinterestcalculator", analytics.getAppId());
        assertEquals("Bank Interest Calculator", analytics.getAppName());
        assertTrue(analytics.getSessionId() > 0);
    }

    @Test
    public void traceRegistrarBuildsNamedComponentsInsideATraceSectionAndPassesOthersThrough() {
        // The factory returns the names of the trace sections open while it runs, so its result
        // shows whether creation happened inside a section.
        Component<String> named = Component.builder(String.class).name("deposit-rates")
                .factory(container -> String.join(",", ShadowTrace.getCurrentSections())).build();
        Component<Integer> unnamed = Component.builder(Integer.class).factory(container -> 7).build();
        ComponentRegistrar registrar = () -> Arrays.asList(named, unnamed);

        List<?> wrapped = new TraceRegistrar().processRegistrar(registrar);
        // Creating through the wrapped factory must happen inside a section named after the
        // component, and the next check requires that section to be closed afterwards.
        assertEquals("deposit-rates", ((Component<?>) wrapped.get(0)).getFactory().create(null));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals("deposit-rates", ((Component<?>) wrapped.get(0)).getName());
        // A component without a name comes back as the same object, unwrapped.
        assertSame(unnamed, wrapped.get(1));
    }

    @Test
    public void arrayLookupFindsTheValueAtTheFirstMatchingKey() {
        // The keys outnumber the values and IN appears twice, so the cases cover first match wins,
        // a null key, no match, and a matching key with no value at its index.
        String[] keys = {"IN", null, "US", "IN"};
        String[] values = {"INR", "none", "USD"};
        assertEquals("INR", ArrayLookup.findMappedValue("IN", keys, values));
        // A null key matches the null entry, giving none.
        assertEquals("none", ArrayLookup.findMappedValue(null, keys, values));
        assertNull(ArrayLookup.findMappedValue("GB", keys, values));
        // IN sits at index 1, past the only value, so the result is null rather than an exception.
        assertNull(ArrayLookup.findMappedValue("IN", new String[] {"US", "IN"}, new String[] {"USD"}));
        try {
            ArrayLookup.findMappedValue("IN", null, values);
            fail();
        } catch (NullPointerException expected) {
            // the keys must be given
        }
    }

    @Test
    public void bundleValuesKeepDoublesAndLongsAndCheckTheTypeOnReading() {
        Bundle bundle = new Bundle();
        // A double and a long keep their types under the key value, while an int is stored as its
        // string, as the following checks show.
        BundleValues.putValue(bundle, 2.5);
        assertEquals(2.5, bundle.getDouble("value"), 0);
        BundleValues.putValue(bundle, 7L);
        assertEquals(7L, bundle.getLong("value"));
        BundleValues.putValue(bundle, 3);
        assertEquals("3", bundle.getString("value"));

        bundle.putLong("count", 4L);
        // Number.class accepts the stored Long, and a missing key returns the given default.
        assertEquals(4L, BundleValues.getValue(bundle, "count", Number.class, 0L));
        assertEquals(9L, BundleValues.getValue(bundle, "missing", Long.class, 9L));
        try {
            // value now holds the string 3, so asking for a Long must fail with a message naming
            // the field, the expected type and the actual type.
            BundleValues.getValue(bundle, "value", Long.class, 0L);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Invalid conditional user property field type. 'value' expected [java.lang.Long] but was [java.lang.String]",
                    expected.getMessage());
        }
        try {
            BundleValues.putValue(bundle, null);
            fail();
        } catch (NullPointerException expected) {
            // a value must be given
        }
    }

    @Test
    public void getOrSupplyKeepsAValueAndOtherwiseAsksTheSupplier() {
        // A present value is returned without the supplier being called, so a null supplier is
        // accepted here.
        assertEquals("IN", ObjectUtils.getOrSupply("IN", null));
        assertEquals("US", ObjectUtils.getOrSupply(null, () -> "US"));
        // With no value, both a missing supplier and one that returns null must throw
        // NullPointerException.
        for (java.util.function.Supplier supplier : Arrays.<java.util.function.Supplier>asList(null, () -> null)) {
            try {
                ObjectUtils.getOrSupply(null, supplier);
                fail();
            } catch (NullPointerException expected) {
                // neither may be missing
            }
        }
    }
}
