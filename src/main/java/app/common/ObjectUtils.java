package app.common;

import java.util.Objects;
import java.util.function.Supplier;

public abstract class ObjectUtils {
    /**
     * Returns the given value if it is non-null. Otherwise the supplier's result is returned, and
     * a null supplier or a null result throws NullPointerException.
     */
    public static Object getOrSupply(Object array, Supplier supplier) {
        return array != null ? array : Objects.requireNonNull(Objects.requireNonNull(supplier, "supplier")
        .get(), "supplier.get()");
    }
}
