package com.teamdev.jxbrowser.callback.internal;

import static com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.Advisable;
import com.teamdev.jxbrowser.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The default callbacks that a view sets on a browser: registered together, and unregistered
 * together when the view lets the browser go. A callback is known by the callback interface it
 * implements directly.
 *
 * @param <C> the callback type of the browser
 */
public final class DefaultCallbacks<C extends Callback> {

    private final Advisable<C> advisable;
    private final Map<Class<? extends C>, C> callbacks;

    private DefaultCallbacks(Builder<C> builder) {
        this.advisable = builder.advisable;
        this.callbacks = new LinkedHashMap<>(builder.callbacks);
    }

    public static <C extends Callback> Builder<C> of(Advisable<C> advisable) {
        return new Builder<>(checkNotNull(advisable));
    }

    /**
     * Sets each callback that the browser has none of; one that a client set before stays.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void register() {
        callbacks.forEach((type, callback) -> {
            if (!advisable.get((Class) type).isPresent()) {
                advisable.set((Class) type, callback);
            }
        });
    }

    /**
     * Removes each callback that is still set; one that a client has replaced stays.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void unregister() {
        callbacks.forEach((type, callback) -> {
            if (advisable.get((Class) type).orElse(null) == callback) {
                advisable.remove((Class) type);
            }
        });
    }

    public static final class Builder<C extends Callback> {

        private final Advisable<C> advisable;
        private final Map<Class<? extends C>, C> callbacks = new LinkedHashMap<>();

        private Builder(Advisable<C> advisable) {
            this.advisable = advisable;
        }

        /**
         * Adds a callback under the callback interface that its class implements directly.
         *
         * @throws IllegalArgumentException if its class implements no callback interface
         */
        @SuppressWarnings("unchecked")
        public Builder<C> add(C callback) {
            checkNotNull(callback);
            List<Class<?>> types = new ArrayList<>();
            for (Class<?> type : callback.getClass().getInterfaces()) {
                if (Callback.class.isAssignableFrom(type)) {
                    types.add(type);
                }
            }
            if (types.isEmpty()) {
                throw new IllegalArgumentException(
                        "Not a callback implementation: " + callback.getClass());
            }
            callbacks.put((Class<? extends C>) types.get(0), callback);
            return this;
        }

        public DefaultCallbacks<C> build() {
            return new DefaultCallbacks<>(this);
        }
    }
}
