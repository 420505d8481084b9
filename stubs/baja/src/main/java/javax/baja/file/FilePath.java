// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.file;

import javax.baja.naming.OrdQuery;

/**
 * A file query. The body is a path: "/x" from the file system root, "^x" from the station
 * home, "//module/x" inside a module (the module is the authority).
 */
public class FilePath
  implements OrdQuery
{
  public FilePath(String body) { this.body = body; }

  @Override
  public String getScheme() { return "file"; }

  @Override
  public String getBody() { return body; }

  /** The name after a leading "//", up to the next '/', or null. */
  public String getAuthority()
  {
    if (!body.startsWith("//")) return null;
    int end = body.indexOf('/', 2);
    return end < 0 ? body.substring(2) : body.substring(2, end);
  }

  public String getName()
  {
    return body.substring(body.lastIndexOf('/') + 1);
  }

  @Override
  public String toString() { return "file:" + body; }

  @Override
  public boolean equals(Object o) { return o instanceof FilePath && ((FilePath)o).body.equals(body); }

  @Override
  public int hashCode() { return body.hashCode(); }

  private final String body;
}
