/*
 * Asks where to save a download, using a native save dialog filled in with the download's
 * suggested file name. It runs on the event dispatch thread and answers tell with either download
 * to the chosen path or cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;

import java.awt.FileDialog;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class DefaultStartDownloadCallback extends DefaultCallback implements
                                                                        StartDownloadCallback {

  /**
   * Creates an instance of this callback.
   */
  public DefaultStartDownloadCallback(JComponent parent) {
    super(parent);
  }

  @Override
  public void on(Params params, Action tell) {
    SwingUtilities.invokeLater(() -> {
      final FileDialog fileDialog = SwingUtil.createFileDialog(widget());

      fileDialog.setMode(FileDialog.SAVE);
      fileDialog.setFile(params.download().target().suggestedFileName());
      fileDialog.setMultipleMode(false);
      // Modal, so setVisible below blocks until the user closes the dialog.
      fileDialog.setModal(true);

      fileDialog.setVisible(true);

      // Cancelling leaves the file or directory null; otherwise both are joined, so a directory
      // /tmp/ and a file a.zip give /tmp/a.zip.
      if (fileDialog.getFile() == null || fileDialog.getDirectory() == null) {
        tell.cancel();
      } else {
        tell.download(Paths.get(fileDialog.getDirectory(), fileDialog.getFile()));
      }
    });
  }
}
