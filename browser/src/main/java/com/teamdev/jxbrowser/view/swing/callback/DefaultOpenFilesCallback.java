/*
 * Lets the user pick one or more files in a Swing file chooser, filtered by the description and
 * extensions the page asked for. The dialog runs later on the event dispatch thread, and each call
 * ends in exactly one answer to tell: open with the chosen paths, or cancel.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Default handler for callbacks that allows picking several files.
 */
public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

  public DefaultOpenFilesCallback(JComponent parent) {
    super(parent);
  }

  @Override
  public void on(Params params, Action tell) {
    SwingUtilities.invokeLater(() -> {
      final JFileChooser fileChooser = new JFileChooser();
      SwingUtil.setupExtensionFilters(fileChooser,
                                      params.filterDescription(),
                                      params.acceptableExtensions());
      fileChooser.setMultiSelectionEnabled(true);

      // Blocks until the chooser closes; it is centred on the view's widget.
      final int openResult = fileChooser.showOpenDialog((Component) widget());

      // Cancel and error results both end in tell.cancel.
      if (openResult == JFileChooser.APPROVE_OPTION) {
        final File[] selectedFiles = fileChooser.getSelectedFiles();
        Stream<Path> paths = Arrays.stream(selectedFiles).map(File::toPath);
        tell.open(paths.toArray(Path[]::new));
      } else {
        tell.cancel();
      }
    });
  }
}
