/*
 * Handles a browser request to pick a client TLS certificate. It parses each offered certificate's
 * DER bytes into an X509Certificate, collects the subject names as list items and shows them in a
 * SelectDialog through invokeAndWait. The index chosen in the dialog is passed straight to
 * tell.select, so the items must keep the same order as params.certificates().
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;
import com.teamdev.jxbrowser.view.swt.internal.SelectDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * The lightweight default implementation of the {@link SelectClientCertificateCallback}.
 *
 * <p>This implementation prompts a simple dialog to the end user using the SWT API.</p>
 */
@SuppressWarnings("WeakerAccess")
public class DefaultSelectClientCertificateCallback extends AbstractDialogCallback implements SelectClientCertificateCallback {

    /**
     * Creates new instance with the passed {@link Composite} instance.
     */
    public DefaultSelectClientCertificateCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        List<Certificate> certificates = params.certificates();

        // With no certificates to offer, the request is cancelled at once and no dialog is shown.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }

        final List<String> items = new ArrayList<>();

        // One unparsable certificate cancels the whole request, because skipping it would shift
        // the indices of the items that follow it.
        try {
            for (Certificate certificate : certificates) {
                InputStream inputStream = new ByteArrayInputStream(certificate.derEncodedValue());

                X509Certificate x509Certificate = X509Certificates.of(inputStream);

                // Items are appended in certificate order, so item i names certificate i.
                items.add(x509Certificate.getSubjectDN().getName());
            }
        } catch (CertificateException e) {
            Logger.error("Failed to parse an X509Certificate.", e);
            tell.cancel();
            return;
        }

        invokeAndWait(() -> {
            SelectDialog<String> selectDialog =
                    new SelectDialog<>(parent().getShell(), params.message());
            selectDialog.setText(params.title());
            selectDialog.selectItems(items);
            selectDialog.addButton(params.selectActionText(), () -> {
                // A selectedIndex of -1 counts as no choice and cancels the request instead of
                // selecting.
                if (selectDialog.selectedIndex() != -1) {
                    tell.select(selectDialog.selectedIndex());
                } else {
                    tell.cancel();
                }
            }, SWT.OK);
            // The cancel button's action is empty; the cancellation is reported only through the
            // check on open()'s result below.
            selectDialog.addButton(params.cancelActionText(), () -> {
            }, SWT.CANCEL);

            // Any result other than SWT.OK cancels the request, so only the select button's action
            // can report a choice.
            if (selectDialog.open() != SWT.OK) {
                tell.cancel();
            }
        });
    }
}
