package app.support;

import internal.Checks;

public abstract class ArrayLookup {
    /**
     * Looks up key in two parallel arrays and returns the value at the first matching index. A
     * null key matches a null entry. Entries past the shorter array are ignored, and no match
     * gives null.
     */
    public static String findMappedValue(String key, String[] keys, String[] values) {
        Checks.checkNotNull(keys);
        Checks.checkNotNull(values);
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            if (key == null ? keys[i] == null : key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }
}
