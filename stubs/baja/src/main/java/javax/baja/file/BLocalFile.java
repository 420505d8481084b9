// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file of this machine's file system. */
public class BLocalFile
  extends BObject
  implements BIFile
{
  public BLocalFile(File file) { this.file = file; }

  public File getLocalFile() { return file; }

  @Override
  public FilePath getFilePath() { return new FilePath(file.getPath()); }

  @Override
  public long getSize() { return file.length(); }

  @Override
  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  private final File file;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);
}
