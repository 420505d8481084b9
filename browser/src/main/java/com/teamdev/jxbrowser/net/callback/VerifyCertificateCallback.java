package com.teamdev.jxbrowser.net.callback;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.teamdev.jxbrowser.net.internal.rpc.VerifyCertificate;
import com.teamdev.jxbrowser.net.tls.Certificate;

/**
 * Asked when the engine verifies the certificate of a host.
 */
public interface VerifyCertificateCallback
        extends NetworkSyncCallback<VerifyCertificateCallback.Params, VerifyCertificateCallback.Response> {

    interface Params {

        /**
         * The host whose certificate is verified.
         */
        default String host() {
            return cast().getHost().getValue();
        }

        /**
         * The certificate of the host.
         */
        default Certificate certificate() {
            return cast().getCertificate();
        }

        private VerifyCertificate.Request cast() {
            return (VerifyCertificate.Request) this;
        }
    }

    interface Response {

        /**
         * The certificate is valid.
         */
        static Response valid() {
            return VerifyCertificate.Response.newBuilder().setValid(empty()).build();
        }

        /**
         * The engine verifies the certificate as it does by default.
         */
        static Response defaultAction() {
            return VerifyCertificate.Response.newBuilder().setDefault(empty()).build();
        }
    }
}
