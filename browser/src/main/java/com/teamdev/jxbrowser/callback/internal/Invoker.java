package com.teamdev.jxbrowser.callback.internal;

import com.teamdev.jxbrowser.callback.Callback;
import java.util.Optional;

/**
 * An object of the library that asks callbacks of the types it knows.
 */
public interface Invoker {

    /**
     * Whether this object asks callbacks of {@code callbackClass}.
     */
    <T extends Callback> boolean invokes(Class<T> callbackClass);

    /**
     * Sets the callback of {@code callbackClass}, and returns it.
     */
    <C extends Callback> C set(Class<C> callbackClass, C callback);

    /**
     * The callback of {@code callbackClass}, or empty when none is set.
     */
    <C extends Callback> Optional<C> get(Class<C> callbackClass);

    /**
     * Removes the callback of {@code callbackClass}, and returns it.
     */
    <C extends Callback> C remove(Class<C> callbackClass);
}
