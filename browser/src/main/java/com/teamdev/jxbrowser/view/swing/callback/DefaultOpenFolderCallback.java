package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick a folder for a page's directory input.
 */
public final class DefaultOpenFolderCallback extends DefaultCallback
        implements OpenFolderCallback {

    public DefaultOpenFolderCallback(JComponent parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SwingUtilities.invokeLater(() -> {
            // An empty suggested directory leaves the chooser's own starting folder.
            JFileChooser folderChooser = params.suggestedDirectory().isEmpty()
                    ? new JFileChooser()
                    : new JFileChooser(new File(params.suggestedDirectory()));
            folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (folderChooser.showOpenDialog(widget()) == JFileChooser.APPROVE_OPTION) {
                tell.open(folderChooser.getSelectedFile().toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
