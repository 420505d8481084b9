package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Hands the view the surface that holds the browser's new frame (hardware-accelerated rendering).
 */
public interface UpdateSurfaceCallback extends SyncCallback<UpdateSurface.Request, UpdateSurface.Response> {
}
