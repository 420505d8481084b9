package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.callback.AsyncCallback;

/**
 * A callback of the network that answers through its action, when it is ready.
 */
public interface NetworkAsyncCallback<P, A> extends NetworkCallback, AsyncCallback<P, A> {
}
