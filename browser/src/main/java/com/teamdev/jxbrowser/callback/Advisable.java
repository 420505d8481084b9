package com.teamdev.jxbrowser.callback;

import java.util.Optional;

/**
 * An object that asks its callbacks, one per callback type, before it goes on.
 *
 * @param <C> the base type of the callbacks of this object
 */
public interface Advisable<C extends Callback> {

    /**
     * Sets the callback of {@code callbackClass}, replacing the one set before, and returns it.
     */
    <T extends C> T set(Class<T> callbackClass, T callback);

    /**
     * The callback of {@code callbackClass}, or empty when none is set.
     */
    <T extends C> Optional<T> get(Class<T> callbackClass);

    /**
     * Removes the callback of {@code callbackClass}, so the default action applies, and returns
     * the removed callback, or {@code null} when none was set.
     */
    <T extends C> T remove(Class<T> callbackClass);
}
