/*
 * Hands out a single factory object, created lazily on the first getInstance call, whose
 * getCertificateManager builds a new CertificateManagerImpl on every call.
 */
package com.teamdev.jxbrowser.ssl;

import com.teamdev.jxbrowser.impl.ssl.CertificateManagerImpl;

/**
 * Creates and returns instance of CertificateManager.
 *
 */
public class CertificateManagerFactory {
    private static CertificateManagerFactory instance;

    public static CertificateManagerFactory getInstance() {
        if (null == instance) {
            instance = new CertificateManagerFactory();
        }
        return instance;
    }

    private CertificateManagerFactory() {
    }

    /**
     * Each call constructs a separate manager instance; callers that need one manager throughout
     * must keep the returned object themselves.
     */
    public CertificateManager getCertificateManager() {
        return new CertificateManagerImpl();
    }
}
