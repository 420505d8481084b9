/*
 * Lets the user pick one client certificate from those offered, showing each by its subject name
 * in a SelectDialog, and sends the chosen index or cancel to the Action. All certificates are
 * parsed on the calling thread before any dialog is queued. An empty list or any parse failure
 * ends the request with cancel straight away, so no dialog is shown in those cases. The dialog
 * itself is built inside the task given to SafeExecutor.asyncExec.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.SelectDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;

public final class DefaultSelectClientCertificateCallback
    extends DefaultCallback
    implements SelectClientCertificateCallback {

    public DefaultSelectClientCertificateCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        List<Certificate> certificates = params.certificates();
        // With no certificates there is nothing to choose from, so cancel is sent at once and no
        // UI work is queued.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }
        // items holds one label per certificate, in the same order as certificates, so a row index
        // in the dialog is also the index that select receives.
        List<String> items = new ArrayList<>();
        try {
            for (Certificate certificate : certificates) {
                InputStream stream = new ByteArrayInputStream(certificate.derEncodedValue());
                // The DER bytes are parsed into an X509Certificate only to read its subject name,
                // which getName() returns as an RFC 2253 string.
                X509Certificate x509Certificate = X509Certificates.of(stream);
                items.add(x509Certificate.getSubjectX500Principal().getName());
            }
        } catch (CertificateException e) {
            // A single certificate that cannot be parsed cancels the whole request instead of
            // showing a partial list.
            Logger.error("Failed to parse an X509Certificate.", e);
            tell.cancel();
            return;
        }
        // In case the component which initiated this callback is disposed, we will default the action.
        SafeExecutor.asyncExec(widget(), () -> {
            // The select button is bound to SWT.CR. Cancel is bound to SWT.ESC, is the default
            // action, and is the fallback when the view is disposed.
            SelectDialog dialog = SelectDialog.newBuilder(((BrowserView) widget()).getShell(), params.message())
                .title(params.title())
                .addAllItems(items)
                .addButton(params.selectActionText(), d -> {
                    int selectedIndex = d.selectedIndex();
                    // selectedIndex() gives -1 when no row is selected, and then this button sends
                    // no answer at all.
                    if (selectedIndex != -1) {
                        tell.select(selectedIndex);
                    }
                }, SWT.CR)
                .addButton(params.cancelActionText(), tell::cancel, SWT.ESC)
                .defaultAction(tell::cancel)
                .build();
            dialog.open();
        }, tell::cancel);
    }
}
