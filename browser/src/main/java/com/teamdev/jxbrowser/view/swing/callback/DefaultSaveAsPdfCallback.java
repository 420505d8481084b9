/*
 * Asks the user where to save the page as a PDF, using a native file dialog in save mode with the
 * suggested name already filled in. Work is queued to the event dispatch thread, and the callback
 * ends with either save on the chosen path or cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Default handler for callbacks that allows saving content of main frame as PDF.
 */
public final class DefaultSaveAsPdfCallback extends DefaultCallback
    implements SaveAsPdfCallback {

  public DefaultSaveAsPdfCallback(JComponent parent) {
    super(parent);
  }

  @Override
  public void on(Params params, Action tell) {
    SwingUtilities.invokeLater(() -> {
      final File targetFile = new File(params.suggestedFileName());

      final FileDialog saveFileDialog = SwingUtil.createFileDialog(widget());

      // The suggested name is split into a file name and a folder; a bare name such as report.pdf
      // has no parent, so the directory is set to null.
      saveFileDialog.setFile(targetFile.getName());
      saveFileDialog.setDirectory(targetFile.getParent());
      saveFileDialog.setMode(FileDialog.SAVE);
      saveFileDialog.setLocationRelativeTo((Component) widget());
      saveFileDialog.setVisible(true);

      final File[] selectedFiles = saveFileDialog.getFiles();
      // An empty array means the user closed the dialog without choosing; otherwise only the first
      // file is used.
      if (selectedFiles.length != 0) {
        tell.save(selectedFiles[0].toPath());
      } else {
        tell.cancel();
      }
    });
  }
}
