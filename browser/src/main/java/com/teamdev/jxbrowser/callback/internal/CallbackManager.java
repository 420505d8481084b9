package com.teamdev.jxbrowser.callback.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.Callback;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the invoker that asks each type of callback of an object that has several.
 */
public final class CallbackManager {

    private final List<Invoker> invokers = new CopyOnWriteArrayList<>();

    public void addInvoker(Invoker invoker) {
        invokers.add(checkNotNull(invoker));
    }

    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        return invoker(callbackClass).set(callbackClass, callback);
    }

    public <C extends Callback> Optional<C> get(Class<C> callbackClass) {
        return invoker(callbackClass).get(callbackClass);
    }

    public <C extends Callback> C remove(Class<C> callbackClass) {
        return invoker(callbackClass).remove(callbackClass);
    }

    private Invoker invoker(Class<? extends Callback> callbackClass) {
        checkNotNull(callbackClass);
        for (Invoker invoker : invokers) {
            if (invoker.invokes(callbackClass)) {
                return invoker;
            }
        }
        throw new IllegalArgumentException("No one asks the callback " + callbackClass);
    }
}
