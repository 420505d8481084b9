/*
 * Decides how this browser handles HTTPS certificate problems. It installs a
 * BadCertificateListener on the peer and holds a replaceable HttpSecurityHandler that returns
 * DEFAULT until one is set. Approving a URL puts its host in a synchronized list, reloads the URL
 * on a new thread and removes the host once the load is ready. isInApproveCertificateProcessForURL
 * lets the listener see that an approval is in progress.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.xpcom.Xpcom;
import com.teamdev.jxbrowser.mozilla.ssl.BadCertificateListener;
import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebProgressListener;

public class MozillaHttpSecurity {

  private HttpSecurityHandler handler;
  private MozillaBrowser browser;
  private List<String> approvedHosts;

  public MozillaHttpSecurity(MozillaBrowser browser) {
    this.browser = browser;
    this.handler = new DefaultHttpSecurityHandler();
    // Synchronized because the reload thread removes hosts while other threads add and check them.
    this.approvedHosts = Collections.synchronizedList(new ArrayList<String>());
    final nsIWebBrowser webBrowser = browser.getPeer().getNsIWebBrowser();
    final BadCertificateListener listener = new BadCertificateListener(this);
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        webBrowser.addWebBrowserListener(listener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      }
    });
  }

  /**
   * The host stays listed only for the duration of the reload. Because the thread blocks in
   * waitReady, removal happens after navigation finishes or the browser is disposed.
   */
  public void approveCertificateForURL(final URI uri) {
    approvedHosts.add(uri.getHost());
    new Thread(new Runnable() {
      public void run() {
        browser.navigate(uri.toString());
        browser.waitReady();
        approvedHosts.remove(uri.getHost());
      }
    }).start();
  }

  public void reject() {
    browser.stop();
  }

  public boolean isInApproveCertificateProcessForURL(URI uri) {
    return approvedHosts.contains(uri.getHost());
  }

  public void setHandler(HttpSecurityHandler newHandler) {
    handler = newHandler;
  }

  public HttpSecurityHandler getHandler() {
    return handler;
  }

  /**
   * Used until setHandler installs another handler; it answers DEFAULT for every set of problems.
   */
  private static class DefaultHttpSecurityHandler implements HttpSecurityHandler {
    public HttpSecurityAction onSecurityProblem(Set<SecurityProblem> problems) {
      return HttpSecurityAction.DEFAULT;
    }
  }
}
