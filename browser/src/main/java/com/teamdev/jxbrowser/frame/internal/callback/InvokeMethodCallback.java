package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.InvokeMethod;

/**
 * The engine's InvokeMethod request of a frame, answered by the frame.
 */
public interface InvokeMethodCallback extends SyncCallback<InvokeMethod.Request, InvokeMethod.Response> {
}
