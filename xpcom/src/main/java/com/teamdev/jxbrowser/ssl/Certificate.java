/*
 * Holds one certificate object of unspecified type, given through the constructor or setter and
 * read back unchanged.
 */
package com.teamdev.jxbrowser.ssl;

/**
 * Bad certificate.
 *
 */
public class Certificate {
    private Object cert;

    public Certificate(Object cert) {
        this.cert = cert;
    }

    public Certificate() {
    }

    public Object getCert() {
        return cert;
    }

    public void setCert(Object cert) {
        this.cert = cert;
    }
}
