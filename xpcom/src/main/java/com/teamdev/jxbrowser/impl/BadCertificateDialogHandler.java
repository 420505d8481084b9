/*
 * Asks the user, on the Swing thread, whether to accept a server certificate the browser reported
 * as bad. If the user approves, it records trust for that host and port and loads the address
 * again. The calling thread blocks until the dialog stores an answer in a shared AtomicLong, and
 * it pumps XPCOM messages while it waits, so the engine keeps running during the dialog.
 */
package com.teamdev.jxbrowser.impl;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser.ssl.Certificate;
import com.teamdev.jxbrowser.ssl.CertificateManager;
import com.teamdev.jxbrowser.ssl.CertificateManagerFactory;
import com.teamdev.xpcom.Xpcom;

import java.awt.Container;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BadCertificateDialogHandler implements BadCertificateHandler {
  private static final Logger log = Logger.getInstance(BadCertificateDialogHandler.class);

  /**
   * Fetched from the factory singleton when the handler is built, and used only after the user
   * approves.
   */
  private CertificateManager certificateManager;

  BadCertificateDialogHandler() {
    certificateManager = CertificateManagerFactory.getInstance().getCertificateManager();
  }

  public void badCertificateSended(final WebBrowser browser, final URI uri, final Certificate certificate) {
    // -1 means no answer yet, 1 approve and 0 reject; the atomic makes the Swing thread's write
    // visible to the waiting loop below.
    final AtomicLong choose = new AtomicLong(-1);
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        String message = "The server's " + uri.getHost() + " certificate chain is incomplete. Accept?";
        String[] options = {" Approve ", " Reject "};
        Container component = browser.getComponent().getParent();
        int result = JOptionPane.showOptionDialog(component, message, "Security issue",
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, options[1]);
        // Only index 0, Approve, accepts; Reject is the default button, and both it and a closed
        // dialog, which returns -1, store 0.
        if (0 == result) {
          choose.set(1);
        } else {
          choose.set(0);
        }
      }
    });

    // keep XPCOM messages flowing until the user has answered
    while (-1 == choose.get()) {
      Xpcom.runOneMessageLoopIteration();
    }

    if (0 != choose.get()) {
      try {
        // choose.get() is 1 here and is passed to the manager as is; navigation is queued only
        // after trust succeeds, and a thrown error is logged and skips the reload.
        certificateManager.trustCertificate(uri.getHost(), uri.getPort(), certificate, choose.get(), false);
        SwingUtilities.invokeLater(new Runnable() {
          public final void run() {
            browser.navigate(uri.toString());
          }
        });
      } catch (Throwable e) {
        log.error(e);
      }
    }
  }
}
