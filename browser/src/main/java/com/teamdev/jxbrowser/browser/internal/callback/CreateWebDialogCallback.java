package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Asks the view to create the view of a web dialog that the page opens.
 */
public interface CreateWebDialogCallback extends SyncCallback<CreateWebDialog.Request, CreateWebDialog.Response> {
}
