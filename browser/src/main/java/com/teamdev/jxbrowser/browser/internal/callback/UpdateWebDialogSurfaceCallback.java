package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Called when the engine hands a web dialog's view a new IOSurface to show (macOS).
 */
public interface UpdateWebDialogSurfaceCallback
        extends SyncCallback<UpdateDialogSurface.Request, UpdateDialogSurface.Response> {
}
