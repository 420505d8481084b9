// A stand-in for the host's BQL query engine: a column of a query's select list, an expression and an optional alias.
package javax.baja.query;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProjectionColumn
  extends BObject
{
  public BProjectionColumn(BExpression columnExpression, String alias)
  {
    this.columnExpression = columnExpression;
    this.alias = alias;
  }

  public BExpression getColumnExpression() { return columnExpression; }

  public boolean hasAlias() { return alias != null && !alias.isEmpty(); }

  public String getAlias() { return alias; }

  private final BExpression columnExpression;
  private final String alias;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProjectionColumn.class);
}
