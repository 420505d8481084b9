package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Asks the view to move the focus out of the browser to the next or previous component.
 */
public interface TakeFocusCallback extends SyncCallback<TakeFocus.Request, TakeFocus.Response> {
}
