package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.js.internal.rpc.Alert;
import java.util.function.Consumer;

/**
 * Asked when a page shows a JavaScript alert dialog.
 */
public interface AlertCallback extends BrowserAsyncCallback<AlertCallback.Params, AlertCallback.Action> {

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

        private Alert.Request cast() {
            return (Alert.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<Alert.Response> {

        public Action(Consumer<Alert.Response> callback) {
            super(callback);
        }

        /**
         * Closes the dialog.
         */
        public void ok() {
            send(Alert.Response.newBuilder().setOk(empty()).build());
        }
    }
}
