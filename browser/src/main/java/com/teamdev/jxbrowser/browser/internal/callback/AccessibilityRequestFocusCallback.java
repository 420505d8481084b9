package com.teamdev.jxbrowser.browser.internal.callback;

import com.teamdev.jxbrowser.browser.internal.rpc.AccessibilityRequestFocus;
import com.teamdev.jxbrowser.callback.SyncCallback;

/**
 * Asks the view to focus the browser on an accessibility request; the answer tells whether it did.
 */
public interface AccessibilityRequestFocusCallback extends SyncCallback<AccessibilityRequestFocus.Request, AccessibilityRequestFocus.Response> {
}
