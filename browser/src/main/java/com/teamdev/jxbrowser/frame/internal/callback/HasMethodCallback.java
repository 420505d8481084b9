package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.HasMethod;

/**
 * The engine's HasMethod request of a frame, answered by the frame.
 */
public interface HasMethodCallback extends SyncCallback<HasMethod.Request, HasMethod.Response> {
}
