package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * A callback of a browser that answers at once.
 */
public interface BrowserSyncCallback<P, R> extends BrowserCallback, SyncCallback<P, R> {
}
