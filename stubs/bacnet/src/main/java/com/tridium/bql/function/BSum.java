// A stand-in for the host's BQL query engine: the accumulator of the sum aggregate, the total of the numbers aggregated.
package com.tridium.bql.function;

import javax.baja.bql.BIAggregator;
import javax.baja.query.BNull;
import javax.baja.sys.BDouble;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSum
  extends BObject
  implements BIAggregator
{
  public void aggregate(BNumber value) { sum += value.getDouble(); }

  public BObject commit() { return BDouble.make(sum); }

  private double sum;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSum.class);
}
