package com.teamdev.jxbrowser.callback;

/**
 * A handler that the engine asks and whose answer decides what the engine does next.
 */
public interface Callback {
}
