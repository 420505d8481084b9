package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.BeforeFormRepost;
import java.util.function.Consumer;

/**
 * Asked when a page is about to send a form again.
 */
public interface BeforeFormRepostCallback extends BrowserAsyncCallback<BeforeFormRepostCallback.Params, BeforeFormRepostCallback.Action> {

    interface Params {

        /**
         * The title of the dialog.
         */
        default String title() {
            return cast().getTitle();
        }

        /**
         * The message of the dialog.
         */
        default String message() {
            return cast().getMessage();
        }

        /**
         * The URL of the page that shows the dialog.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * The text of the button that sends the form again.
         */
        default String repostActionText() {
            return cast().getRepostActionText();
        }

        /**
         * The text of the Cancel button.
         */
        default String cancelActionText() {
            return cast().getCancelActionText();
        }

        private BeforeFormRepost.Request cast() {
            return (BeforeFormRepost.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<BeforeFormRepost.Response> {

        public Action(Consumer<BeforeFormRepost.Response> callback) {
            super(callback);
        }

        /**
         * Sends the form again.
         */
        public void repost() {
            send(BeforeFormRepost.Response.newBuilder().setRepost(empty()).build());
        }

        /**
         * Does not send the form again.
         */
        public void cancel() {
            send(BeforeFormRepost.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
