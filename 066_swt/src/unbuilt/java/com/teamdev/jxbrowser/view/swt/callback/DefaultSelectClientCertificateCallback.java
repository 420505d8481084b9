/*
 * Lets the user pick a client certificate from a list of subject names. Certificates are parsed
 * from their DER bytes on the calling thread before any UI work. The list shown keeps the same
 * order, so the dialog's selected index is passed back unchanged as the certificate index.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.CANCEL;
import static org.eclipse.swt.SWT.OK;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;
import com.teamdev.jxbrowser.view.swt.internal.dialog.SelectDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public final class DefaultSelectClientCertificateCallback extends DefaultCallback implements SelectClientCertificateCallback {

    public DefaultSelectClientCertificateCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        final List<Certificate> certificates = params.certificates();
        // With no certificates the request is cancelled at once, without a dialog.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }

        List<String> items = new ArrayList<>();

        try {
            for (Certificate certificate : certificates) {
                final InputStream stream = new ByteArrayInputStream(certificate.derEncodedValue());
                items.add(X509Certificates.of(stream).getSubjectDN().getName());
            }
        } catch (CertificateException e) {
            Logger.error("Failed to parse an X509Certificate.", e);
            tell.cancel();
            return;
        }

        SafeExecutor.asyncExec(widget(), () -> {
            SelectDialog dialog = SelectDialog.newBuilder(widget().getShell(), params.message())
                    .title(params.title())
                    .addAllItems(items)
                    .addButton(params.selectActionText(), OK)
                    .addButton(params.cancelActionText(), CANCEL)
                    .build();
            // An OK press with selectedIndex -1 is treated as cancel too.
            if (dialog.open() == OK && dialog.selectedIndex() != -1) {
                tell.select(dialog.selectedIndex());
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
