package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.CreateFrame;

/**
 * The engine's CreateFrame request of a browser, answered by the browser's frames.
 */
public interface CreateFrameCallback extends SyncCallback<CreateFrame.Request, CreateFrame.Response> {
}
