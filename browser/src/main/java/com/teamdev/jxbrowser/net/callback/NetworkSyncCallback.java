package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * A callback of the network that answers at once.
 */
public interface NetworkSyncCallback<P, R> extends NetworkCallback, SyncCallback<P, R> {
}
