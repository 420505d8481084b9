package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Called when the engine hands a web dialog's view a new CoreAnimation layer to show (macOS).
 */
public interface UpdateWebDialogLayerCallback
        extends SyncCallback<UpdateDialogLayer.Request, UpdateDialogLayer.Response> {
}
