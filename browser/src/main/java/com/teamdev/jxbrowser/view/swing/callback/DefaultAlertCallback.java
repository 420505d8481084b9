package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows a page alert in a message dialog that has only an OK button.
 */
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    public DefaultAlertCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog is modal: ok is sent once it closes, however it was closed.
        SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(widget(), params.message(), params.title(),
                    JOptionPane.INFORMATION_MESSAGE);
            tell.ok();
        });
    }
}
