// Stand-in for the host framework (the host is not shipped with this code base): the answer to a
// "bql:" ord, "select <name>, ... from <module:Type>": a row for each component of the type below
// the ord's base (the base first, then depth first), a column for each name, read through the
// row's getter of that name.
package javax.baja.query;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBqlResult
  extends BObject
  implements BITable<BComponent>
{
  public BBqlResult(BComponent base, String query)
  {
    Matcher m = Pattern.compile("select\\s+(.+?)\\s+from\\s+(\\S+)", Pattern.CASE_INSENSITIVE).matcher(query.trim());
    if (!m.matches()) throw new SyntaxException("bql:" + query);
    Type extent = Sys.getType(m.group(2));
    for (String name : m.group(1).split("\\s*,\\s*"))
      columns.add(new GetterColumn(extent, name, query));
    for (BComponent c : BNeqlResult.below(base, new ArrayList<>()))
      if (c.getType().is(extent)) rows.add(c);
  }

  private static final class GetterColumn
    implements Column
  {
    GetterColumn(Type extent, String name, String query)
    {
      this.name = name;
      try
      {
        getter = extent.getTypeClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
      }
      catch (NoSuchMethodException | IndexOutOfBoundsException e)
      {
        throw new SyntaxException("bql:" + query + ": no column " + name);
      }
      if (!BObject.class.isAssignableFrom(getter.getReturnType())) throw new SyntaxException("bql:" + query + ": no column " + name);
    }

    @Override public String getName() { return name; }
    @Override public Type getType() { return Sys.getType(getter.getReturnType()); }

    BIObject read(BComponent row)
    {
      try
      {
        return (BIObject)getter.invoke(row);
      }
      catch (IllegalAccessException | InvocationTargetException e)
      {
        throw new BajaRuntimeException("bql column " + name, e);
      }
    }

    final String name;
    final Method getter;
  }

  @Override
  public ColumnList getColumns()
  {
    return new ColumnList()
    {
      @Override public int size() { return columns.size(); }
      @Override public Column get(int index) { return columns.get(index); }
      @Override public Column get(String name)
      {
        for (GetterColumn c : columns) if (c.getName().equals(name)) return c;
        return null;
      }
      @Override public Column[] list() { return columns.toArray(new Column[0]); }
    };
  }

  @Override
  public TableCursor<BComponent> cursor()
  {
    return new TableCursor<BComponent>()
    {
      @Override public boolean next() { return ++index < rows.size(); }
      @Override public BComponent get() { return rows.get(index); }
      @Override public BIObject cell(Column column) { return ((GetterColumn)column).read(get()); }
      @Override public void close() { index = rows.size(); }
      private int index = -1;
    };
  }

  private final List<GetterColumn> columns = new ArrayList<>();
  private final List<BComponent> rows = new ArrayList<>();

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBqlResult.class);
}
