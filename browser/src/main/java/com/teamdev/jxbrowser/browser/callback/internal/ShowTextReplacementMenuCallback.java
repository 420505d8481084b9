package com.teamdev.jxbrowser.browser.callback.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.callback.BrowserSyncCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;
import com.teamdev.jxbrowser.ui.Rect;
import java.util.Collections;
import java.util.List;

/**
 * Asks the view to show the text replacement menu of macOS for the text being typed; the answer
 * is the chosen suggestion.
 */
public interface ShowTextReplacementMenuCallback extends
        BrowserSyncCallback<ShowTextReplacementMenu.Request, ShowTextReplacementMenuCallback.Response> {

    interface Params {

        /**
         * The rectangle of the text the menu must not cover.
         */
        default Rect occludedRect() {
            return cast().getOccludedRect();
        }

        /**
         * The text typed.
         */
        default String primaryString() {
            return cast().getPrimaryString();
        }

        default List<String> suggestions() {
            return Collections.unmodifiableList(cast().getAlternativeStringsList());
        }

        private ShowTextReplacementMenu.Request cast() {
            return (ShowTextReplacementMenu.Request) this;
        }
    }

    interface Response {

        /**
         * Answers with the chosen suggestion.
         */
        static Response select(String suggestion) {
            checkNotNull(suggestion);
            return ShowTextReplacementMenu.Response.newBuilder()
                                                   .setSelectedSuggestion(suggestion)
                                                   .build();
        }

        /**
         * Answers that the menu was dismissed with no suggestion chosen.
         */
        static Response dismiss() {
            return ShowTextReplacementMenu.Response.newBuilder().setDismiss(true).build();
        }
    }
}
