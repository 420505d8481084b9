// A stand-in for the host's BQL query engine: the accumulator of the count aggregate, the number of values aggregated.
package com.tridium.bql.function;

import javax.baja.bql.BIAggregator;
import javax.baja.query.BNull;
import javax.baja.sys.BDouble;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCount
  extends BObject
  implements BIAggregator
{
  public void aggregate(BObject value) { count++; }

  public BObject commit() { return BLong.make(count); }

  private long count;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCount.class);
}
