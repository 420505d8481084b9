/*
 * Builds, for one browser, a web progress listener that reacts to security changes. On each change
 * it looks up the request's host and port in Mozilla's recent bad certificates service. The first
 * time a bad certificate is found for a host, it passes the browser, the request URI and the
 * certificate to the user handler. setUserHandler must have been called before such a report, and
 * the listener from getWebProgressListener must be registered with the browser by the caller.
 */
package com.teamdev.jxbrowser.impl.ssl;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser.ssl.Certificate;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

/**
 * Reports each host's recent bad certificate met by one browser to that browser's user handler.
 */
public class BadCertificateHandlerImpl {
  /**
   * Null until setUserHandler is called. The listener uses it only when it reports a certificate.
   */
  BadCertificateHandler userHandler;

  /**
   * Each call gives a new instance for the browser passed, so the handler is told the browser
   * that met the certificate.
   */
  public static BadCertificateHandlerImpl getInstance(final WebBrowser webBrowser) {
    return new BadCertificateHandlerImpl(webBrowser);
  }

  /**
   * Obtained once per instance when it is constructed and used by every security callback.
   */
  private nsIServiceManager serviceManager = Mozilla.getInstance().getServiceManager();
  private nsIWebProgressListener webProgressListener;

  private BadCertificateHandlerImpl(final WebBrowser browser) {
    webProgressListener = new nsIWebProgressListener() {
      // Holds the host:port keys already reported. It is never cleared, so a host is reported at
      // most once for the life of this listener.
      private Set notified = new HashSet();

      public final void onLocationChange(nsIWebProgress aWebProgress, nsIRequest aRequest, nsIURI aLocation) {

      }

      public final void onProgressChange(nsIWebProgress aWebProgress, nsIRequest aRequest, int aCurSelfProgress, int aMaxSelfProgress, int aCurTotalProgress, int aMaxTotalProgress) {

      }

      public final void onSecurityChange(nsIWebProgress aWebProgress, nsIRequest aRequest, long state) {
        // The service is looked up again on every security change, by contract id and interface
        // id.
        nsIRecentBadCertsService bcs = (nsIRecentBadCertsService) serviceManager.getServiceByContractID("@mozilla.org/security/recentbadcerts;1", "{a5ae8b05-a76e-408f-b0ba-02a831265749}");
        URI uri;
        nsISSLStatus sslStatus = null;
        String host;
        try {
          // The request name is parsed as a URI. A syntax error is rethrown unchecked out of the
          // callback.
          uri = new URI(aRequest.getName());
          // A URI with host h and no explicit port gives the key h:443, and one with port 8443
          // gives h:8443.
          int port = 443;
          if (-1 != uri.getPort()) {
            host = uri.getHost() + ':' + uri.getPort();
          } else {
            host = uri.getHost() + ':' + port;
          }
        } catch (URISyntaxException e) {
          throw new RuntimeException(e);
        }

        sslStatus = bcs.getRecentBadCert(host);
        // A URI without a host gives getHost() null, which concatenates to "null:443". Such URIs
        // are skipped.
        if (null != sslStatus && !notified.contains(host) && null != uri.getHost()) {
          notified.add(host);
          try {
            // The request name is parsed a second time to give the handler a fresh URI.
            userHandler.badCertificateSended(browser, new URI(aRequest.getName()), new Certificate(sslStatus.getServerCert()));
          } catch (URISyntaxException e) {
            // The host is already marked as notified here, so a failed parse means it is not
            // reported again.
            e.printStackTrace();
          }
        }
      }

      public final void onStateChange(nsIWebProgress aWebProgress, nsIRequest aRequest, long aStateFlags, long aStatus) {
      }

      public final void onStatusChange(nsIWebProgress aWebProgress, nsIRequest aRequest, long aStatus, String aMessage) {
      }

      public final nsISupports queryInterface(String uuid) {
        // Interface queries are answered by Mozilla's generic helper for this listener object.
        return Mozilla.queryInterface(this, uuid);
      }
    };
  }

  public void setUserHandler(final BadCertificateHandler userHandler) {
    this.userHandler = userHandler;
  }

  public nsIWebProgressListener getWebProgressListener() {
    return webProgressListener;
  }
}
