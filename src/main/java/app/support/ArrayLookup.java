/*
 * Looks up a key in two parallel arrays and returns the value at the first matching index, or null
 * when there is no match.
 */
package app.support;

import com.google.android.gms.common.internal.Preconditions;

public abstract class ArrayLookup {
    public static String findMappedValue(String key, String[] keys, String[] values) {
        Preconditions.checkNotNull(keys);
        Preconditions.checkNotNull(values);
        // Only indexes present in both arrays are searched. With keys {"a","b"} and values {"1"},
        // "a" returns "1" but "b" returns null. A null key matches a null entry.
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }
}
