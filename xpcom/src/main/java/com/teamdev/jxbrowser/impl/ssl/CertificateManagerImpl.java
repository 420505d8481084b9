package com.teamdev.jxbrowser.impl.ssl;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser.ssl.Certificate;
import com.teamdev.jxbrowser.ssl.CertificateManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsICertOverrideService;
import org.mozilla.interfaces.nsICertificateDialogs;
import org.mozilla.interfaces.nsIComponentManager;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIX509Cert;
import org.mozilla.xpcom.Mozilla;

/**
 * Realisation of CertificateManager interface.
 *
 * @see CertificateManager
 */
public class CertificateManagerImpl implements CertificateManager {
  private static final Logger LOG = Logger.getInstance(CertificateManager.class);

  /**
   * Shows Confirm Download CA Certificate window.
   *
   * @param browser WebBrowser instance.
   * @param cert    Certificate.
   */
  public long showTrustCertDialog(final WebBrowser browser, final Certificate cert) {
    // A one-element array lets the runnable hand the dialog's answer back to this method.
    final long[] result = new long[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIComponentManager cm = Mozilla.getInstance().getComponentManager();
        nsIWebBrowser webBrowser = ((MozillaWebBrowser) browser).getWebBrowser();
        nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) webBrowser.getContentDOMWindow().queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsICertificateDialogs dialog = (nsICertificateDialogs) cm.createInstanceByContractID("@mozilla.org/nsCertificateDialogs;1", null, "{a03ca940-09be-11d5-ac5d-000064657374}");
        try {
          dialog.confirmDownloadCACert(interfaceRequestor, (nsIX509Cert) cert.getCert(), result);
        } catch (Throwable e) {
          LOG.error(e);
        }
      }
    });
    // The runnable has finished by now, so this holds the dialog's answer.
    return result[0];
  }

  /**
   * Marks certificate as trusted certificate.
   *
   * @param host       Host name.
   * @param port       the port number (80 default for HTTP or 443 for HTTPS).
   * @param cert       The certificate.
   * @param override   an integer value that determines the precedence between multiple overrides for the
   *             same cert and host.
   * @param tempOnly   Specifies whether the overridden SSL certificate is temporary
   *             (<code>tempOnly</code> parameter is <code>true</code>) or permanent
   *             (<code>tempOnly</code> parameter is <code>false</code>)
   */
  public void trustCertificate(final String host, int port, Certificate cert, long override, boolean tempOnly) {
    nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
    nsICertOverrideService overrideService = (nsICertOverrideService) serviceManager.getServiceByContractID("@mozilla.org/security/certoverride;1", "{31738d2a-77d3-4359-84c9-4be2f38fb8c5}");
    // A port of -1 means no port was given. For example, trustCertificate("example.com", -1, …)
    // stores the override for port 443.
    if (-1 == port) port = 443;   // default to the HTTPS port
    overrideService.rememberValidityOverride(host, port, (nsIX509Cert) cert.getCert(), override, tempOnly);
  }
}
