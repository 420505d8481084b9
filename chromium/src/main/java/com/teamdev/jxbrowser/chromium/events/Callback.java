package com.teamdev.jxbrowser.chromium.events;

/**
 * Runs when an asynchronous operation has finished.
 */
public interface Callback {
    void invoke();
}
