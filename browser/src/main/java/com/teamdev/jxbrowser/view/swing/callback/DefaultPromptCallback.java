/*
 * Shows a Swing input dialog for a page's prompt, prefilled with the page's default text, and
 * reports the typed text or a cancel back to the browser. The dialog is queued on the Swing event
 * thread, so on returns before the user answers.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    public DefaultPromptCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // A null result means the dialog was cancelled or closed.
            Object input = JOptionPane.showInputDialog(widget(), params.message(), params.title(),
                    JOptionPane.QUESTION_MESSAGE, null, null, params.text());
            if (input != null) {
                tell.ok(input.toString());
            } else {
                tell.cancel();
            }
        });
    }
}
