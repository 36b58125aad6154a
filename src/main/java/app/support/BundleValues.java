/*
 * Writes one value into a Bundle, and reads a typed value back out with a default.
 */
package app.support;

import android.os.Bundle;

public abstract class BundleValues {
    /**
     * Always writes under the key "value". Double and Long keep their type; anything else, Integer
     * included, is stored as its toString text, so 5 comes back as "5". value must be non-null, or
     * the toString call throws.
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * A missing or null entry returns defaultValue. A subclass of type is accepted, but a stored
     * value of any other type throws IllegalStateException, for example a Long read with
     * String.class.
     */
    public static Object getValue(Bundle bundle, String key, Class type, Object defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (type.isAssignableFrom(value.getClass())) {
            return value;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", new Object[]{key, type.getCanonicalName(), value.getClass().getCanonicalName()}));
    }
}
