package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.net.tls.X509Certificates;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Lets the user choose one of the client certificates a server asks for, listed by subject.
 */
public final class DefaultSelectClientCertificateCallback extends DefaultCallback
        implements SelectClientCertificateCallback {

    public DefaultSelectClientCertificateCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        List<Certificate> certificates = params.certificates();
        // With no certificates there is nothing to choose, so no dialog opens.
        if (certificates.isEmpty()) {
            tell.cancel();
            return;
        }
        // One certificate that fails to parse cancels the request: a shorter list would shift
        // the index sent back.
        List<String> subjects = new ArrayList<>();
        try {
            for (Certificate certificate : certificates) {
                subjects.add(X509Certificates.of(
                        new ByteArrayInputStream(certificate.derEncodedValue()))
                        .getSubjectX500Principal().getName());
            }
        } catch (CertificateException e) {
            Logger.error("Failed to parse an X509Certificate.", e);
            tell.cancel();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            String select = params.selectActionText();
            String cancel = params.cancelActionText();
            javax.swing.JList<String> list = new javax.swing.JList<>(subjects.toArray(new String[0]));
            list.setSelectedIndex(0);
            int result = JOptionPane.showOptionDialog(widget(),
                    new Object[]{params.message(), new javax.swing.JScrollPane(list)},
                    params.title(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                    null, new Object[]{select, cancel}, select);
            int selectedIndex = list.getSelectedIndex();
            if (result == 0 && selectedIndex != -1) {
                tell.select(selectedIndex);
            } else {
                tell.cancel();
            }
        });
    }
}
