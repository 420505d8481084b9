package com.teamdev.jxbrowser.callback.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.Callback;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the callbacks that the library asks itself, of the types given at its creation.
 */
public final class CustomInvoker implements Invoker {

    private final Set<Class<? extends Callback>> callbackTypes;
    private final Map<Class<?>, Callback> callbacks = new ConcurrentHashMap<>();

    @SafeVarargs
    public CustomInvoker(Class<? extends Callback>... callbackTypes) {
        this.callbackTypes = Set.of(callbackTypes);
    }

    @Override
    public <T extends Callback> boolean invokes(Class<T> callbackClass) {
        return callbackTypes.contains(callbackClass);
    }

    @Override
    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        checkArgument(invokes(callbackClass));
        callbacks.put(callbackClass, checkNotNull(callback));
        return callback;
    }

    @Override
    public <C extends Callback> Optional<C> get(Class<C> callbackClass) {
        return Optional.ofNullable(callbackClass.cast(callbacks.get(callbackClass)));
    }

    @Override
    public <C extends Callback> C remove(Class<C> callbackClass) {
        return callbackClass.cast(callbacks.remove(callbackClass));
    }
}
