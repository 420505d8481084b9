/*
 * Asks the user, through a Swing option dialog, whether to accept a server certificate reported as
 * bad, and records an approval with the certificate manager. The calling thread posts the dialog
 * to the Swing event thread, then blocks in a nested modal message loop until the dialog's task
 * leaves that loop. An AtomicLong shared by both threads carries the answer back. When the answer
 * is not a rejection, the certificate is trusted for the URI's host and port, and the same URI is
 * loaded again on the Swing thread.
 */
package com.teamdev.jxbrowser.impl;

import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser.ssl.Certificate;
import com.teamdev.jxbrowser.ssl.CertificateManager;
import com.teamdev.jxbrowser.ssl.CertificateManagerFactory;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.awt.Container;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BadCertificateDialogHandler implements BadCertificateHandler {
    private static final Logger logger = Logger.getInstance(BadCertificateDialogHandler.class);
    private CertificateManager certificateManager;

    BadCertificateDialogHandler() {
        certificateManager = CertificateManagerFactory.getInstance().getCertificateManager();
    }

    @Override
    public void badCertificateSended(final WebBrowser browser, final URI uri, final Certificate certificate) {
        // Holds -1 until the dialog answers, then 1 for approve and 0 for reject; the atomic makes
        // the Swing thread's write visible to the waiting thread.
        final AtomicLong approved = new AtomicLong(-1);
        SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    final Container parent = browser.getComponent().getParent();
                    String message = "The server's " + uri.getHost() + " certificate chain is incomplete. Accept?";
                    String title = "Security issue";
                    String[] buttons = new String[]{" Approve ", " Reject "};
                    // Index 0 is the " Approve " button, so only that click sets 1; closing the
                    // dialog returns CLOSED_OPTION (-1), which lands in the reject branch.
                    int result = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, "Reject");
                    if (0 == result) {
                        approved.set(1);
                    } else {
                        approved.set(0);
                    }
                    // Leaving the modal loop here is what releases the wait on the calling thread;
                    // without it enterModalEventLoop would not return.
                    XpcMessageLoop.getInstance().leaveModalEventLoop();
                }
            }
        );
        // Blocks this thread while still pumping engine events, so the dialog's result is set
        // before the check below.
        XpcMessageLoop.getInstance().enterModalEventLoop();
        if (0 != approved.get()) {
            try {
                certificateManager.trustCertificate(uri.getHost(), uri.getPort(), certificate, approved.get(), false);
                SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                            browser.navigate(uri.toString());
                        }
                    }
                );
            } catch (Throwable e) {
                // Failures from trusting the certificate or scheduling the reload are logged and
                // not rethrown, so the callback always returns normally.
                logger.error(e);
            }
        }
    }
}
