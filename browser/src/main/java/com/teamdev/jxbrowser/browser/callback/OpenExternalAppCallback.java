package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.internal.rpc.OpenExternalApp;
import java.util.function.Consumer;

/**
 * Asked when a page wants to open a link in an external application.
 */
public interface OpenExternalAppCallback extends BrowserAsyncCallback<OpenExternalAppCallback.Params, OpenExternalAppCallback.Action> {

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
         * The text of the button that opens the application.
         */
        default String openActionText() {
            return cast().getOpenActionText();
        }

        /**
         * The text of the Cancel button.
         */
        default String cancelActionText() {
            return cast().getCancelActionText();
        }

        private OpenExternalApp.Request cast() {
            return (OpenExternalApp.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<OpenExternalApp.Response> {

        public Action(Consumer<OpenExternalApp.Response> callback) {
            super(callback);
        }

        /**
         * Opens the external application.
         */
        public void open() {
            send(OpenExternalApp.Response.newBuilder().setOpen(empty()).build());
        }

        /**
         * Does not open the external application.
         */
        public void cancel() {
            send(OpenExternalApp.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
