package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.InjectJs;

/**
 * The engine's InjectJs request of a frame, answered by the frame.
 */
public interface InjectJsCallback extends SyncCallback<InjectJs.Request, InjectJs.Response> {
}
