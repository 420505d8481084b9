package com.teamdev.jxbrowser.ssl;

import com.teamdev.jxbrowser.WebBrowser;

/**
 * Manages certificates usage/trusting.
 *
 */
public interface CertificateManager {
    /**
     * The trust mode is a plain long. Any long compiles, but only these two values are documented
     * for showTrustCertDialog's result and trustCertificate's trust argument.
     */
    public static final long NOT_TRUST = 0;
    public static final long TRUST = 1;

    /**
     * Shows user a dialog where he can allow/disallow
     * to trust certificate.
     *
     * @param browser     instance of {@link WebBrowser}
     * @param certificate server's certificate received by browser
     * @return certificate trusting mode. {@link #TRUST} or {@link #NOT_TRUST} value are returned.
     */
    public long showTrustCertDialog(WebBrowser browser, Certificate certificate);

    /**
     * Manually trust certificate. It might be useful if
     * your client can decide to trust certificate or not
     * without showing dialog to user.
     *
     * @param host    host address of the server which provided this certificate
     * @param port    port number
     * @param cert    certificate provided by the server
     * @param trust   trusting mode, possible values are {@link #TRUST} or {@link #NOT_TRUST}
     * @param session <code>true</code> if this kind of trust will be valid only for the current session (current JXBrowser session),
     *                otherwise <code>false</code>
     */
    public void trustCertificate(String host, int port, Certificate cert, long trust, boolean session);
}
