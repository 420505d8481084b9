package com.teamdev.jxbrowser.chromium.internal;

/**
 * Receives a result that is ready later, on another thread.
 */
public interface Callback<T> {
    void invoke(T result);
}
