/*
 * Holds the HttpSecurityHandler consulted on certificate problems, and on construction attaches a
 * BadCertificateListener to the browser's underlying web browser. The listener reads the handler
 * through getHandler each time a problem occurs, so setHandler takes effect for later problems.
 * The AtomicReference lets the handler be swapped from any thread.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.jxbrowser.mozilla.MozillaBrowser;
import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.HttpSecurityHandler;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.Xpcom;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebProgressListener;

public class MozillaHttpSecurity {
  private final AtomicReference<HttpSecurityHandler> handler = new AtomicReference<HttpSecurityHandler>(new DefaultHttpSecurityHandler());

  public MozillaHttpSecurity(MozillaBrowser browser) {
    final nsIWebBrowser webBrowser = ((MozillaWebBrowser) browser.getPeer()).getWebBrowser();
    final BadCertificateListener listener = new BadCertificateListener(this);
    // Registration goes through Xpcom.invokeAndWait, so the constructor returns only after the
    // listener is attached.
    Xpcom.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        webBrowser.addWebBrowserListener(listener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      }
    });
  }

  public void setHandler(HttpSecurityHandler handler) {
    this.handler.set(handler);
  }

  public HttpSecurityHandler getHandler() {
    return handler.get();
  }

  /**
   * Returns DEFAULT for every problem set, which makes the listener fall back to its own
   * Approve/Reject dialog.
   */
  private static class DefaultHttpSecurityHandler implements HttpSecurityHandler {
    @Override
    public HttpSecurityAction onSecurityProblem(Set<SecurityProblem> problems) {
      return HttpSecurityAction.DEFAULT;
    }
  }
}
