/*
 * Builds a projection table over an inner table by first reading every inner row to infer one type
 * per projected column, then picking a column implementation for each. Each column expression is
 * evaluated by the engine against each row, and the result type is fed to a tracker that widens it
 * to a shared ancestor. A one-part path reuses the inner table's own column when one exists. Other
 * paths and general expressions get new columns that carry the inferred type.
 */
package com.tridium.bql.projection;

import com.tridium.bql.Projection;
import com.tridium.bql.expression.BPath;
import com.tridium.bql.expression.ExprEngine;
import com.tridium.bql.query.BqlVisitor;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.query.BExpression;
import javax.baja.query.BNull;
import javax.baja.query.BProjectionColumn;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class SomeProjection
  implements Projection
{

  /**
   * The order of projCols fixes the output column order, and every later lookup indexes it by
   * column position.
   */
  public SomeProjection(BProjectionColumn[] projCols, ExprEngine engine)
  {
    this.projCols = projCols;
    this.engine = engine;
  }

////////////////////////////////////////////////////////////////
// Projection
////////////////////////////////////////////////////////////////

  public BITable<? extends BIObject> getTable(BITable<? extends BIObject> innerTable, Context cx)
  {
    int numCols = projCols.length;
    ProjectionColumn[] cols = new ProjectionColumn[numCols];

    // Tracks the implicit type of each projection column
    ColumnTypeTracker[] colTypes = new ColumnTypeTracker[numCols];
    // cols was just allocated, so every slot is null here and each column gets its own tracker.
    for (int i=0; i<numCols; ++i)
      if (cols[i] == null)
        colTypes[i] = new ColumnTypeTracker();

    // Evaluate each column expression on every row to find a common type per column
    try(TableCursor<?> iter = innerTable.cursor())
    {
      while (iter.next())
      {
        BObject obj = (BObject)iter.get();
        for (int i=0; i<numCols; ++i)
        {
          if (cols[i] == null)
          {
            // A null result is passed on as a null type, which the tracker turns into the string
            // type.
            BObject colExprResult = engine.evaluate(projCols[i].getColumnExpression(), obj, cx);
            Type colExprType = colExprResult == null ? null : colExprResult.getType();
            colTypes[i].updateType(colExprType);
          }
        }
      }
    }

    // Resolve Column Type
    for (int i=0; i<numCols; ++i)
    {
      if (colTypes[i] != null)
      {
        Type colType = colTypes[i].getType();
        if (colType != null)
        {
          BExpression colExpr = projCols[i].getColumnExpression();
          if (colExpr instanceof BPath)
          {
            // we have a field, see if there's an inner table column we can use
            // (it has all the properties of the original)
            if (((BPath)colExpr).getParts().length == 1 && !colType.equals(BNull.TYPE))
            {
              ColumnList innerCols = innerTable.getColumns();
              Column col = innerCols.get(((BPath)colExpr).getField());
              if (col != null)
              {
                cols[i] = new ColumnProjectionColumn(col, getAlias(i));
                // Skips the PathProjectionColumn fallback below once an inner column has been
                // reused.
                continue;
              }
            }

            // use a new column with the type we just found
            cols[i] = new PathProjectionColumn((BPath)colExpr, colType, getAlias(i), cx);
          }
          else
          {
            // The column name is the expression rendered back to query text by toColName.
            cols[i] = new ExprProjectionColumn(toColName(i), colExpr, colType, getAlias(i), engine, cx);
          }
        }
        else
        {
          // No rows were evaluated, so the column type could not be resolved
          cols[i] = new UnresolvedProjectionColumn(toColName(i), getAlias(i));
        }
      }
    }

    return new BProjectionTable<>(cols, innerTable);
  }

////////////////////////////////////////////////////////////////
// Implementation
////////////////////////////////////////////////////////////////

  private String toColName(int i)
  {
    // The visitor walks the column expression and rebuilds its query text, which becomes the
    // column name.
    BqlVisitor visitor = new BqlVisitor();
    visitor.visit(projCols[i].getColumnExpression());
    return visitor.getQueryString();
  }

  private String getAlias(int i)
  {
    // A null alias means the query gave none for this column.
    return projCols[i].hasAlias() ? projCols[i].getAlias() : null;
  }

  ////////////////////////////////////////////////////////////////
// Inner
////////////////////////////////////////////////////////////////

  private static class ColumnTypeTracker
  {
    /**
     * A null type sets the string type. The first non-null type is adopted. The same type or a
     * subtype keeps the current type. Otherwise the current type's super chain is walked upward to
     * find the first ancestor the new type is. For example, if the current type is A and a later
     * row gives B, where both extend S, the walk stops at S.
     */
    public void updateType(Type colType)
    {
      if (colType == null)
      {
        type = BString.TYPE;
      }
      else if (type == null)
      {
        type = colType;
      }
      else if (type != colType && !colType.is(type))
      {
        Type superType = type.getSuperType();
        while(superType != null)
        {
          if (colType.is(superType))
          {
            type = superType;
            break;
          }
          superType = superType.getSuperType();
        }
        // superType is null only when the loop ran out without a break, so no shared ancestor was
        // found.
        if (superType == null)
        {
          type = BObject.TYPE;
        }
      }
    }

    public Type getType()
    {
      return type;
    }

    /**
     * Stays null until the first update, so getTable reads null as no rows evaluated.
     */
    private Type type;
  }



////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private BProjectionColumn[] projCols;
  private ExprEngine engine;

}
