package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.RequestPdfDocumentPassword;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import java.util.function.Consumer;

/**
 * Asked when a PDF document that the browser opens is protected by a password.
 */
public interface RequestPdfDocumentPasswordCallback extends
        BrowserAsyncCallback<RequestPdfDocumentPasswordCallback.Params, RequestPdfDocumentPasswordCallback.Action> {

    interface Params {

        /**
         * The URL of the document.
         */
        default String url() {
            return cast().getUrl();
        }

        /**
         * Whether the password given before was wrong.
         */
        default boolean isWrongPassword() {
            return cast().getWrongPassword();
        }

        private RequestPdfDocumentPassword.Request cast() {
            return (RequestPdfDocumentPassword.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<RequestPdfDocumentPassword.Response> {

        public Action(Consumer<RequestPdfDocumentPassword.Response> callback) {
            super(callback);
        }

        /**
         * Opens the document with the given password.
         */
        public void password(String password) {
            checkNotNull(password);
            send(RequestPdfDocumentPassword.Response.newBuilder().setPassword(password).build());
        }

        /**
         * Does not open the document.
         */
        public void cancel() {
            send(RequestPdfDocumentPassword.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
