package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Hands the view the layer context that shows the browser's content (hardware-accelerated rendering).
 */
public interface UpdateLayerCallback extends SyncCallback<UpdateLayer.Request, UpdateLayer.Response> {
}
