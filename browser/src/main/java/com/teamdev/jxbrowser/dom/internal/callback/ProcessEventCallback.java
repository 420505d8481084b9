package com.teamdev.jxbrowser.dom.internal.callback;

import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.dom.event.internal.rpc.ProcessEvent;

/**
 * The engine's request to a DOM event target to tell its listeners of an event.
 */
public interface ProcessEventCallback extends SyncCallback<ProcessEvent.Request, ProcessEvent.Response> {
}
