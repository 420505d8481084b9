package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick one file for a page's file input.
 */
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // An empty suggested directory leaves the chooser's own starting folder.
            JFileChooser fileChooser = params.suggestedDirectory().isEmpty()
                    ? new JFileChooser()
                    : new JFileChooser(new File(params.suggestedDirectory()));
            SwingUtil.setupExtensionFilters(fileChooser,
                                            params.filterDescription(),
                                            params.acceptableExtensions());
            // Any result other than approval is answered with cancel.
            if (fileChooser.showOpenDialog(widget()) == JFileChooser.APPROVE_OPTION) {
                tell.open(fileChooser.getSelectedFile().toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
