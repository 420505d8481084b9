package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.ShowContextMenu;
import com.teamdev.jxbrowser.ui.Point;
import java.util.function.Consumer;

/**
 * Asked when a page is to show its context menu.
 */
public interface ShowContextMenuCallback extends BrowserAsyncCallback<ShowContextMenuCallback.Params, ShowContextMenuCallback.Action> {

    interface Params {

        /**
         * The browser that shows the menu.
         */
        default Browser browser() {
            return BrowserImpl.with(cast().getBrowserId()).orElseThrow(IllegalStateException::new);
        }

        /**
         * Where the menu is shown, in the browser.
         */
        default Point location() {
            return cast().getLocation();
        }

        /**
         * The URL of the link under the menu, or an empty string.
         */
        default String linkUrl() {
            return cast().getLinkUrl();
        }

        /**
         * The text selected in the page.
         */
        default String selectedText() {
            return cast().getSelectedText();
        }

        private ShowContextMenu.Request cast() {
            return (ShowContextMenu.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<ShowContextMenu.Response> {

        public Action(Consumer<ShowContextMenu.Response> callback) {
            super(callback);
        }

        /**
         * Closes the menu with no item chosen.
         */
        public void close() {
            send(ShowContextMenu.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
