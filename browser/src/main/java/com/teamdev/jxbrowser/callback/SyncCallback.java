package com.teamdev.jxbrowser.callback;

/**
 * A callback that answers at once, by returning the response.
 *
 * @param <P> the parameters of the call
 * @param <R> the response
 */
@FunctionalInterface
public interface SyncCallback<P, R> extends Callback {

    R on(P params);
}
