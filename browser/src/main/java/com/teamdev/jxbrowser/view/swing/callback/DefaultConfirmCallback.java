package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows a page confirmation in a dialog with OK and Cancel buttons.
 */
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    public DefaultConfirmCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // Any result other than OK, closing the dialog included, is answered with cancel.
            int result = JOptionPane.showConfirmDialog(widget(), params.message(), params.title(),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result == JOptionPane.OK_OPTION) {
                tell.ok();
            } else {
                tell.cancel();
            }
        });
    }
}
