// A stand-in for the host's BQL query engine: the select list of a query, applied to the rows a query found.
package com.tridium.bql;

import javax.baja.collection.BITable;
import javax.baja.sys.BIObject;
import javax.baja.sys.Context;

public interface Projection
{
  BITable<? extends BIObject> getTable(BITable<? extends BIObject> innerTable, Context cx);
}
