package com.teamdev.jxbrowser.chromium.internal;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.xml.bind.DatatypeConverter;

/**
 * The factory to create {@link X509Certificate} instances.
 */
public final class X509CertificateFactory {

    /**
     * Creates new instance of X509Certificate class based on encoded Base64 data.
     */
    public static X509Certificate create(String base64) throws CertificateException {
        // The decoded bytes must hold an X.509 certificate; otherwise generateCertificate throws
        // CertificateException.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        byte[] data = DatatypeConverter.parseBase64Binary(base64);
        return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(data));
    }
}
