package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Asks the view to start a drag of the page's data in the toolkit.
 */
public interface StartDragCallback extends SyncCallback<StartDrag.Request, StartDrag.Response> {
}
