package com.teamdev.jxbrowser.browser.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;

import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.net.internal.rpc.SelectClientCertificate;
import com.teamdev.jxbrowser.net.tls.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asked when a server asks for a client certificate.
 */
public interface SelectClientCertificateCallback extends BrowserAsyncCallback<SelectClientCertificateCallback.Params, SelectClientCertificateCallback.Action> {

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
         * The text of the button that selects the certificate.
         */
        default String selectActionText() {
            return cast().getSelectActionText();
        }

        /**
         * The text of the Cancel button.
         */
        default String cancelActionText() {
            return cast().getCancelActionText();
        }

        /**
         * The certificates to choose from.
         */
        default List<Certificate> certificates() {
            return Collections.unmodifiableList(cast().getCertificateList());
        }

        private SelectClientCertificate.Request cast() {
            return (SelectClientCertificate.Request) this;
        }
    }

    final class Action extends AsyncCallbackAction<SelectClientCertificate.Response> {

        public Action(Consumer<SelectClientCertificate.Response> callback) {
            super(callback);
        }

        /**
         * Answers with the certificate at the given index of {@link Params#certificates()}.
         */
        public void select(int index) {
            checkArgument(index >= 0);
            send(SelectClientCertificate.Response.newBuilder().setSelectCertificateWithIndex(index).build());
        }

        /**
         * Answers that no certificate is chosen.
         */
        public void cancel() {
            send(SelectClientCertificate.Response.newBuilder().setCancel(empty()).build());
        }
    }
}
