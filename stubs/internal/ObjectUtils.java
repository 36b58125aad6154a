package internal;

import com.google.android.gms.common.internal.Objects;

/** Part of the sign-in stand-in (Google sign-in, a service of Play services, can't be had here): equality and hashing, handed on to Play services' Objects. */
public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equal(a, b);
    }

    public static int hash(Object[] values) {
        return Objects.hashCode(values);
    }
}
