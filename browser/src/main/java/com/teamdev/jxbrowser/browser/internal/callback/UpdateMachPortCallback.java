package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.UpdateMachPort;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Hands the view the Mach service that shares the browser's surfaces (hardware-accelerated
 * rendering on macOS); the view answers whether it switched to it.
 */
public interface UpdateMachPortCallback extends SyncCallback<UpdateMachPort.Request, UpdateMachPort.Response> {
}
