// Stand-in for the host framework (the host is not shipped with this code base): the id of a tag,
// "dictionary:name".
package javax.baja.tag;

public final class Id
{
  private Id(String qname) { this.qname = qname; }

  public static Id newId(String qname) { return new Id(qname); }

  /** The id of the name in the dictionary; an empty dictionary gives the bare name. */
  public static Id newId(String dictionary, String name) { return new Id(dictionary == null || dictionary.isEmpty() ? name : dictionary + ':' + name); }

  /** "dictionary:name" */
  public String getQName() { return qname; }

  @Override
  public boolean equals(Object o) { return o instanceof Id && ((Id)o).qname.equals(qname); }

  @Override
  public int hashCode() { return qname.hashCode(); }

  @Override
  public String toString() { return qname; }

  private final String qname;
}
