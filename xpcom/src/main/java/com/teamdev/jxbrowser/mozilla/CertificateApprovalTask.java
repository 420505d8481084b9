/*
 * Asks the user, in a modal Swing option dialog, whether to accept an invalid certificate for the
 * resource's host. It then stores the answer in the shared AtomicLong as 1 for Approve and 0 for
 * anything else, and exits the XPCOM message loop.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.xpcom.XpcMessageLoop;

import java.awt.Container;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;

class CertificateApprovalTask implements Runnable {

    private final MozillaBrowser browser;
    private final URI resource;
    private final AtomicLong decision;

    CertificateApprovalTask(final MozillaBrowser browser, final URI resource, final AtomicLong decision) {
        this.browser = browser;
        this.resource = resource;
        this.decision = decision;
    }

    @Override
    public void run() {
        final String message = "The server's " + resource.getHost()
                + " certificate is invalid. Accept?";

        final String[] options = new String[] {"Approve", "Reject"};
        // If the browser component has no parent, this is null and Swing uses a default frame for
        // the dialog.
        final Container parent = browser.getComponent().getParent();
        // Reject is preselected. showOptionDialog returns 0 only for Approve, and closing the
        // dialog returns CLOSED_OPTION (-1), which is treated like Reject.
        final int i = JOptionPane.showOptionDialog(
                parent, message, "Security issue", JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null, options, options[1]);
        // The decision is stored before the message loop exits, so it is already set when that
        // loop returns.
        decision.set(i == 0 ? 1L : 0L);

        XpcMessageLoop.getInstance().exit();
    }
}
