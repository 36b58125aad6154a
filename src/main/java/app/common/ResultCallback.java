package app.common;

import androidx.annotation.Nullable;

public interface ResultCallback {
    /**
     * Either argument may be null. Callers in this package pass a null exception and a Boolean
     * result.
     */
    void call(@Nullable Exception exception, @Nullable Object result);
}
