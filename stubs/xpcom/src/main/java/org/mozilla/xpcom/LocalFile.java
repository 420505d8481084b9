package org.mozilla.xpcom;

import java.io.File;

import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsISupports;

/** Part of the engine stand-in: a file of the local file system. */
final class LocalFile implements nsILocalFile {

  private File file;

  LocalFile(File file) {
    this.file = file;
  }

  public String getPath() {
    return file.getPath();
  }

  public String getNativePath() {
    return file.getPath();
  }

  /** The file a link points at; a file that is no link is its own target. */
  public String getTarget() {
    try {
      return file.toPath().toRealPath().toString();
    } catch (java.io.IOException e) {
      return file.getAbsolutePath();
    }
  }

  public void initWithPath(String path) {
    file = new File(path);
  }

  public void initWithNativePath(String path) {
    file = new File(path);
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
