/*
 * Predicate that casts its argument to Map.Entry and returns true exactly when the entry's key is
 * not null.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class Oo0 implements Gg0 {
    @Override
    public final boolean b(Object obj) {
        Map.Entry entry = (Map.Entry) obj;


        Object key = entry.getKey();
        if (key != null) {
            return true;
        }

        return false;
    }
}
