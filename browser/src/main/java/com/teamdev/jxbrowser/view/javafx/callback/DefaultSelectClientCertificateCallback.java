/*
 * Lets the user pick a client certificate from those offered with the request, listing each by the
 * subject name read from its DER encoding. An empty list is cancelled at once without showing
 * anything. Parsing and the selection dialog run later on the JavaFX thread. The chosen entry's
 * list position goes back as the certificate index, so the names must stay in the same order as
 * the certificates.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.SelectDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

public final class DefaultSelectClientCertificateCallback extends DefaultCallback
        implements SelectClientCertificateCallback {

    /**
     * Creates new instance with the specified parent browser view.
     */
    public DefaultSelectClientCertificateCallback(BrowserView view) {
        super(view);
    }

    @Override
    public void on(Params params, Action response) {
        List<Certificate> certificates = params.certificates();
        // No choice is possible, so the request is answered here and no dialog is shown.
        if (certificates.isEmpty()) {
            response.cancel();
            return;
        }
        Platform.runLater(() -> {
            List<String> commonNames = new ArrayList<>();
            try {
                for (Certificate certificate : certificates) {
                    byte[] certBytes = certificate.derEncodedValue();
                    InputStream inputStream = new ByteArrayInputStream(certBytes);
                    X509Certificate x509Certificate = X509Certificates.of(inputStream);
                    String name = x509Certificate.getSubjectDN().getName();
                    // A repeated name gets the list size plus one as a suffix: with "A" and "B"
                    // already listed, a second "A" becomes "A (3)".
                    if (commonNames.contains(name)) {
                        name = name + " (" + (commonNames.size() + 1) + ")";
                    }
                    commonNames.add(name);
                }
            } catch (CertificateException e) {
                Logger.error("Failed to parse an X509Certificate.", e);
                response.cancel();
                return;
            }

            Window window = Platform.getWindow((Node) widget());
            String titleText = params.title();
            String headerText = params.message();
            DialogAction selectAction = new DialogAction(params.selectActionText());
            DialogAction cancelAction = new DialogAction(params.cancelActionText());
            SelectDialog dialog =
                    new SelectDialog(window, titleText, headerText, commonNames, selectAction,
                                     cancelAction);
            DialogAction result = dialog.show();
            // Compared by reference, so closing the dialog any other way cancels.
            if (result == selectAction) {
                // The index is recovered by matching the chosen name. A repeated subject name is
                // given its position as a suffix when the list is built, so each entry is distinct.
                response.select(commonNames.indexOf(dialog.getSelectedValue()));
            } else {
                response.cancel();
            }
        });
    }
}
