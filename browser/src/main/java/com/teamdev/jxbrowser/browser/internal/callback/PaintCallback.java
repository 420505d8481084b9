package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Hands the view the browser's new frame in shared memory (off-screen rendering).
 */
public interface PaintCallback extends SyncCallback<Paint.Request, Paint.Response> {
}
