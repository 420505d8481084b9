package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.DeleteFrame;

/**
 * The engine's DeleteFrame request of a browser, answered by the browser's frames.
 */
public interface DeleteFrameCallback extends SyncCallback<DeleteFrame.Request, DeleteFrame.Response> {
}
