package com.teamdev.jxbrowser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import java.util.function.Supplier;

/**
 * A value created on its first use, once.
 */
public final class Lazy<T> implements Supplier<T> {

    private final Supplier<T> supplier;
    private volatile T value;

    public Lazy(Supplier<T> supplier) {
        this.supplier = checkNotNull(supplier);
    }

    /**
     * The value, created by the supplier on the first call.
     */
    @Override
    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = checkNotNull(supplier.get());
                    value = result;
                }
            }
        }
        return result;
    }

    /**
     * Tells whether the value was made.
     */
    public boolean isInitialized() {
        return value != null;
    }
}
