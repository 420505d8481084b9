package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.security.PrivilegedAction;

final class ExtractionAction implements PrivilegedAction {
  private File file;
  private ChromiumExtractor extractor;

  ExtractionAction(ChromiumExtractor extractor, File file) {
    this.extractor = extractor;
    this.file = file;
  }

  /**
   * Extracts the archive into file and logs the path. The post-extraction hook runs only when the
   * extractor implements PermissionRestorer. This always returns null.
   */
  public final Object run() {
    ZIPExtractor zipExtractor = new ZIPExtractor();
    zipExtractor.extract(file, extractor.getArchiveName());
    ChromiumExtractor.logger.info("Chromium binaries are extracted to '" + file.getAbsolutePath() + '\'');
    if (extractor instanceof ChromiumExtractor.PermissionRestorer) {
      ((ChromiumExtractor.PermissionRestorer) extractor).restorePermissions(file);
    }
    return null;
  }
}
