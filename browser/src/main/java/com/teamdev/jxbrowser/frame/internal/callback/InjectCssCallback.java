package com.teamdev.jxbrowser.frame.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.frame.internal.rpc.InjectCss;

/**
 * The engine's InjectCss request of a frame, answered by the frame.
 */
public interface InjectCssCallback extends SyncCallback<InjectCss.Request, InjectCss.Response> {
}
