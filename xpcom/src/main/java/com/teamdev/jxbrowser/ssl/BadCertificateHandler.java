package com.teamdev.jxbrowser.ssl;

import com.teamdev.jxbrowser.WebBrowser;

import java.net.URI;

/**
 * Handler of bad SSL certificates.
 *
 */
public interface BadCertificateHandler {
    /**
     * This method is called every time
     * when server sends bad certificate.
     *
     * @param browser     instance of {@link WebBrowser} component corresponded to the event
     * @param url         requested url
     * @param certificate received certificate
     */
    public void badCertificateSended(WebBrowser browser, URI url, Certificate certificate);
}
