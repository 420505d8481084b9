/*
 * Shows a popup browser opened by a page using the inherited integrate step with the initial
 * bounds from the callback parameters, then returns a proceed response so the popup continues.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.internal.OpenBrowserPopupCallback;

public final class DefaultOpenPopupCallback extends OpenBrowserPopupCallback implements OpenPopupCallback {

    public DefaultOpenPopupCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public OpenPopupCallback.Response on(OpenPopupCallback.Params params) {
        integrate(params.popupBrowser(), params.initialBounds());
        return OpenPopupCallback.Response.proceed();
    }
}
