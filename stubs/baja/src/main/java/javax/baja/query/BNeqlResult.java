// Stand-in for the host framework (the host is not shipped with this code base): the answer to a
// "neql:" ord, the components below the ord's base (the base first, then depth first) whose tags
// match the query: tag ids joined by "and", each one may follow "not".
package javax.baja.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.naming.SyntaxException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.BIEntity;
import javax.baja.tag.Id;

public final class BNeqlResult
  extends BObject
  implements BQueryResult
{
  public BNeqlResult(BComponent base, String query)
  {
    for (String term : query.trim().split("\\s+and\\s+"))
    {
      String[] words = term.split("\\s+");
      boolean not = words[0].equals("not");
      String tag = words[words.length - 1];
      if (words.length != (not ? 2 : 1) || tag.isEmpty() || tag.equals("not") || tag.equals("and")) throw new SyntaxException("neql:" + query);
      (not ? without : with).add(Id.newId(tag));
    }
    for (BComponent c : below(base, new ArrayList<>()))
      if (with.stream().allMatch(id -> c.tags().get(id).isPresent())
        && without.stream().noneMatch(id -> c.tags().get(id).isPresent())) found.add(c);
  }

  /** The base and the components below it, depth first. */
  static List<BComponent> below(BComponent base, List<BComponent> list)
  {
    list.add(base);
    for (BComponent child : base.getChildComponents()) below(child, list);
    return list;
  }

  @Override
  public Cursor<BIEntity> cursor()
  {
    Iterator<BIEntity> rows = found.iterator();
    return new Cursor<BIEntity>()
    {
      @Override public boolean next() { current = rows.hasNext() ? rows.next() : null; return current != null; }
      @Override public BIEntity get() { return current; }
      private BIEntity current;
    };
  }

  private final List<Id> with = new ArrayList<>();
  private final List<Id> without = new ArrayList<>();
  private final List<BIEntity> found = new ArrayList<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNeqlResult.class);
}
