package com.teamdev.jxbrowser.extensions.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.AsyncCallback;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.extensions.internal.rpc.OpenExtensionPopup;
import java.util.function.Consumer;

/**
 * Called when an extension opens its pop-up: the view shows the pop-up's browser.
 */
public interface OpenExtensionPopupCallback extends
        AsyncCallback<OpenExtensionPopupCallback.Params, OpenExtensionPopupCallback.Action> {

    interface Params {

        /**
         * The browser of the pop-up.
         */
        default Browser popupBrowser() {
            return BrowserImpl.with(cast().getPopupBrowserId()).orElseThrow(IllegalStateException::new);
        }

        /**
         * The URL the pop-up shows.
         */
        default String url() {
            return cast().getUrl();
        }

        private OpenExtensionPopup.Request cast() {
            return (OpenExtensionPopup.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenExtensionPopup.Response> {

        public Action(Consumer<OpenExtensionPopup.Response> callback) {
            super(callback);
        }

        public void proceed() {
            send(OpenExtensionPopup.Response.getDefaultInstance());
        }
    }
}
