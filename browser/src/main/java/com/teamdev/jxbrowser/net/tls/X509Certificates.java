package com.teamdev.jxbrowser.net.tls;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads X.509 certificates.
 */
public final class X509Certificates {

    private X509Certificates() {
    }

    /**
     * Reads an X.509 certificate from the DER or PEM encoded bytes of the given stream.
     */
    public static X509Certificate of(InputStream inputStream) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                                                   .generateCertificate(inputStream);
    }
}
