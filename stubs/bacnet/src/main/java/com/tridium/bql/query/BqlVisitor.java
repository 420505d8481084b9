// A stand-in for the host's BQL query engine: writes an expression back out as query text.
package com.tridium.bql.query;

import javax.baja.query.BExpression;

public class BqlVisitor
{
  public void visit(BExpression expr) { buf.append(expr); }

  public String getQueryString() { return buf.toString(); }

  private final StringBuilder buf = new StringBuilder();
}
