package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.frame.internal.rpc.InjectCss;

/**
 * Asked when a frame's document is made, for the style sheet to add to it.
 */
public interface InjectCssCallback extends BrowserSyncCallback<InjectCss.Request, InjectCss.Response> {
}
