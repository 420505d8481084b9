package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Hands the view a web dialog's new frame in shared memory (off-screen rendering).
 */
public interface PaintWebDialogCallback extends SyncCallback<PaintDialog.Request, PaintDialog.Response> {
}
