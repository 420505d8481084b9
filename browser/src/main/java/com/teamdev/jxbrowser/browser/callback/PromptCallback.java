package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.js.internal.rpc.Prompt;
import java.util.function.Consumer;

/**
 * Asked when a page shows a JavaScript prompt dialog.
 */
public interface PromptCallback extends BrowserAsyncCallback<PromptCallback.Params, PromptCallback.Action> {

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
         * The text the dialog shows at first.
         */
        default String text() {
            return cast().getText();
        }

        /**
         * The text of the OK button.
         */
        default String okActionText() {
            return cast().getOkActionText();
        }

        /**
         * The text of the Cancel button.
         */
        default String cancelActionText() {
            return cast().getCancelActionText();
        }

        private Prompt.Request cast() {
            return (Prompt.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<Prompt.Response> {

        public Action(Consumer<Prompt.Response> callback) {
            super(callback);
        }

        /**
         * Answers with OK and the entered text.
         */
        public void ok(String text) {
            checkNotNull(text);
            send(Prompt.Response.newBuilder().setOk(text).build());
        }

        /**
         * Answers with Cancel.
         */
        public void cancel() {
            send(Prompt.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
