package com.teamdev.jxbrowser.chromium;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Asks where to save each download with a Swing save dialog over the browser's component; a
 * cancelled dialog refuses the download.
 */
public class DefaultDownloadHandler implements DownloadHandler {

    public boolean allowDownload(DownloadItem item) {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(item.getDestinationFile());
        int answer = chooser.showSaveDialog(item.getBrowser().getComponent());
        File file = chooser.getSelectedFile();
        if (answer != JFileChooser.APPROVE_OPTION || file == null) {
            return false;
        }
        item.setDestinationFile(file);
        return true;
    }
}
