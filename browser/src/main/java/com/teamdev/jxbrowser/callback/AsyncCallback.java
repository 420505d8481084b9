package com.teamdev.jxbrowser.callback;

/**
 * A callback that may answer later, through the action it gets.
 *
 * @param <P> the parameters of the call
 * @param <A> the action that sends the answer
 */
@FunctionalInterface
public interface AsyncCallback<P, A> extends Callback {

    void on(P params, A action);
}
