package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.frame.internal.rpc.InjectJs;

/**
 * Asked when a frame's document is made, before its scripts run.
 */
public interface InjectJsCallback extends BrowserSyncCallback<InjectJs.Request, InjectJs.Response> {
}
