package com.teamdev.jxbrowser.browser.callback.internal;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.browser.callback.BrowserAsyncCallback;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.ShowPopup;
import com.teamdev.jxbrowser.internal.rpc.Suggestion;
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;
import java.util.function.Consumer;

/**
 * Asks the view to show the autofill suggestions of a form field in a popup; the user's choice,
 * or the popup's closing, answers it.
 */
public interface ShowSuggestionsCallback
        extends BrowserAsyncCallback<ShowSuggestionsCallback.Params, ShowSuggestionsCallback.Action> {

    interface Params {

        /**
         * Returns the popup's location on the screen.
         */
        default Point location() {
            return cast().getLocation();
        }

        default List<Suggestion> suggestions() {
            return cast().getSuggestions().getSuggestionList();
        }

        default double scaleFactor() {
            return cast().getScaleFactor();
        }

        default SuggestionsPopupType popupType() {
            return cast().getPopupType();
        }

        private ShowPopup.Request cast() {
            return (ShowPopup.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<ShowPopup.Response> {

        public Action(Consumer<ShowPopup.Response> callback) {
            super(callback);
        }

        public void accept(Suggestion suggestion) {
            send(ShowPopup.Response.newBuilder().setAccept(suggestion).build());
        }

        public void cancel() {
            send(ShowPopup.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
