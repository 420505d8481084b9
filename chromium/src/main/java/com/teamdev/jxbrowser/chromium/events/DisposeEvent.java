package com.teamdev.jxbrowser.chromium.events;

import java.util.EventObject;

/**
 * Tells that its source (a browser, a script context) has been disposed.
 */
public class DisposeEvent<T> extends EventObject {
    public DisposeEvent(T source) {
        super(source);
    }
}
