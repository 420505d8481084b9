package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.js.internal.rpc.Confirm;
import java.util.function.Consumer;

/**
 * Asked when a page shows a JavaScript confirm dialog.
 */
public interface ConfirmCallback extends BrowserAsyncCallback<ConfirmCallback.Params, ConfirmCallback.Action> {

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

        private Confirm.Request cast() {
            return (Confirm.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<Confirm.Response> {

        public Action(Consumer<Confirm.Response> callback) {
            super(callback);
        }

        /**
         * Answers with OK.
         */
        public void ok() {
            send(Confirm.Response.newBuilder().setOk(empty()).build());
        }

        /**
         * Answers with Cancel.
         */
        public void cancel() {
            send(Confirm.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
