package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.internal.OpenBrowserPopupCallback;

/**
 * Default handler for the {@link OpenExtensionActionPopupCallback} event.
 */
public class DefaultOpenExtensionActionPopupCallback extends OpenBrowserPopupCallback
        implements OpenExtensionActionPopupCallback {

    public DefaultOpenExtensionActionPopupCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(OpenExtensionActionPopupCallback.Params params,
                   OpenExtensionActionPopupCallback.Action tell) {
        // No bounds come with this request, so the popup gets the inherited DEFAULT_POPUP_SIZE.
        // proceed is reported right after integrate returns, on the calling thread, without asking
        // the user.
        integrate(params.popupBrowser(), Rect.of(DEFAULT_POPUP_SIZE));
        tell.proceed();
    }

    /**
     * Returns the style parameters of the shell in which the popup is shown.
     */
    @Override
    protected int shellParams() {
        // The inherited parameters with the 0x10 style bit cleared.
        return 0xffffffef & super.shellParams();
    }
}
