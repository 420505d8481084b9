package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.extensions.internal.rpc.OpenExtensionActionPopup;
import java.util.function.Consumer;

/**
 * Asked when the popup of an extension's action has been created, to show it.
 */
public interface OpenExtensionActionPopupCallback extends
        BrowserAsyncCallback<OpenExtensionActionPopupCallback.Params, OpenExtensionActionPopupCallback.Action> {

    interface Params {

        /**
         * The browser of the popup.
         */
        default Browser popupBrowser() {
            return BrowserImpl.with(cast().getPopupBrowserId()).orElseThrow(IllegalStateException::new);
        }

        private OpenExtensionActionPopup.Request cast() {
            return (OpenExtensionActionPopup.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenExtensionActionPopup.Response> {

        public Action(Consumer<OpenExtensionActionPopup.Response> callback) {
            super(callback);
        }

        /**
         * The popup goes on showing.
         */
        public void proceed() {
            send(OpenExtensionActionPopup.Response.getDefaultInstance());
        }
    }
}
