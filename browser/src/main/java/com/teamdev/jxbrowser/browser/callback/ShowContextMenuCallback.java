package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.ShowContextMenu;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.ui.Point;
import java.util.List;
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

        /**
         * The spelling part of the menu: its misspelled word is empty when the menu is not over a
         * misspelled word.
         */
        default SpellCheckMenu spellCheckMenu() {
            return cast().getSpellCheckMenu();
        }

        /**
         * The items that the page's extensions add to the menu.
         */
        default List<? extends ContextMenuItem> customContextMenuItems() {
            return cast().getExtensionMenuItemList();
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

        /**
         * Closes the menu with the given item chosen.
         */
        public void select(ContextMenuItem item) {
            send(ShowContextMenu.Response.newBuilder()
                                         .setSelectContextMenuItem(
                                                 (com.teamdev.jxbrowser.internal.rpc.ContextMenuItem) item)
                                         .build());
        }
    }
}
