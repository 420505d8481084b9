/*
 * Handles a popup opened by an extension by placing its browser into a popup of the default size
 * via the inherited integrate step, then telling the engine to proceed. Integration happens before
 * proceed is called.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.extensions.callback.OpenExtensionPopupCallback;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.internal.OpenBrowserPopupCallback;

/**
 * Default handler for the {@link OpenExtensionPopupCallback} event.
 */
public class DefaultOpenExtensionPopupCallback extends OpenBrowserPopupCallback
        implements OpenExtensionPopupCallback {

    public DefaultOpenExtensionPopupCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(OpenExtensionPopupCallback.Params params, OpenExtensionPopupCallback.Action tell) {
        integrate(params.popupBrowser(), Rect.of(DEFAULT_POPUP_SIZE));
        tell.proceed();
    }
}
