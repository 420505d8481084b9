// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file the host can read. */
public interface BIFile
  extends BInterface
{
  FilePath getFilePath();
  long getSize();
  InputStream getInputStream() throws IOException;

  Type TYPE = Sys.loadType(BIFile.class);
}
