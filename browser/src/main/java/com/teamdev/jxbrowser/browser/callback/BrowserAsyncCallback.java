package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.callback.AsyncCallback;

/**
 * A callback of a browser that may answer later.
 */
public interface BrowserAsyncCallback<P, A> extends BrowserCallback, AsyncCallback<P, A> {
}
