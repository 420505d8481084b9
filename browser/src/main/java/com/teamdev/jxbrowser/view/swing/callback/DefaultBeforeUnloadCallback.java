package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks whether to leave a page that wants to stay; staying is the default.
 */
public final class DefaultBeforeUnloadCallback extends DefaultCallback
        implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            String leave = params.leaveActionText();
            String stay = params.stayActionText();
            int result = JOptionPane.showOptionDialog(widget(), params.message(), params.title(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                    new Object[]{leave, stay}, stay);
            // Only the leave button leaves; closing the dialog stays.
            if (result == 0) {
                tell.leave();
            } else {
                tell.stay();
            }
        });
    }
}
