package com.teamdev.jxbrowser.net.tls;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Represents a certificate from the certificate chain.
 */
public interface Certificate {

    /**
     * Creates new instance of the {@code Certificate} out of
     * the specified {@code X509Certificate}.
     *
     * @param x509Cert the certificate to represent
     */
    static Certificate of(X509Certificate x509Cert) throws CertificateEncodingException {
        // Rejects a null certificate up front, before getEncoded is called on it.
        Preconditions.checkNotNull(x509Cert);
        // The result is the rpc message itself, and derEncodedValue casts back to it.
        // ByteString.copyFrom copies the encoded bytes, so later changes to that array do not
        // reach the message.
        return com.teamdev.jxbrowser.net.internal.rpc.Certificate.newBuilder()
                                                                 .setDerEncodedValue(ByteString.copyFrom(x509Cert.getEncoded()))
                                                                 .build();
    }

    /**
     * Obtains the DER(Distinguished encoding rules) encoded representation
     * of this certificate.
     */
    default byte[] derEncodedValue() {
        // Works only on instances made by of(); any other implementation throws ClassCastException
        // here. toByteArray returns a new array on each call.
        return ((com.teamdev.jxbrowser.net.internal.rpc.Certificate) this).getDerEncodedValue()
                                                                          .toByteArray();
    }

    /**
     * The X.509 certificate of the DER encoded value, or empty when the value is not one.
     */
    default java.util.Optional<X509Certificate> toX509Certificate() {
        try {
            return java.util.Optional.of((X509Certificate) java.security.cert.CertificateFactory
                    .getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(derEncodedValue())));
        } catch (java.security.cert.CertificateException e) {
            return java.util.Optional.empty();
        }
    }
}
