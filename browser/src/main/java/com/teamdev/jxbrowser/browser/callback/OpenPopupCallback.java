package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.rpc.OpenPopup;
import com.teamdev.jxbrowser.ui.Rect;

/**
 * Asked when a popup has been created, to show it.
 */
public interface OpenPopupCallback extends BrowserSyncCallback<OpenPopupCallback.Params, OpenPopupCallback.Response> {

    interface Params {

        /**
         * The browser of the popup.
         */
        default Browser popupBrowser() {
            return BrowserImpl.with(cast().getPopupBrowserId()).orElseThrow(IllegalStateException::new);
        }

        /**
         * The bounds of the popup's window the page asks for.
         */
        default Rect initialBounds() {
            return cast().getInitialBounds();
        }

        /**
         * The scale factor of the display the popup opens on.
         */
        default double scaleFactor() {
            return cast().getScaleFactor();
        }

        private OpenPopup.Request cast() {
            return (OpenPopup.Request) this;
        }
    }

    interface Response {

        /**
         * The popup goes on loading.
         */
        static Response proceed() {
            return OpenPopup.Response.newBuilder().setProceed(empty()).build();
        }
    }
}
