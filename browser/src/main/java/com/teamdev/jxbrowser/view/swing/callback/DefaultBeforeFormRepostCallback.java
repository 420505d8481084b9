package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks whether to send a form again when a page that was posted is reloaded; cancel is the
 * default.
 */
public final class DefaultBeforeFormRepostCallback extends DefaultCallback
        implements BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            String repost = params.repostActionText();
            String cancel = params.cancelActionText();
            int result = JOptionPane.showOptionDialog(widget(), params.message(), params.title(),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new Object[]{repost, cancel}, cancel);
            // Only the repost button reposts; closing the dialog cancels.
            if (result == 0) {
                tell.repost();
            } else {
                tell.cancel();
            }
        });
    }
}
