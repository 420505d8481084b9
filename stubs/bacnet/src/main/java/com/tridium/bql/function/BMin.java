// A stand-in for the host's BQL query engine: the accumulator of the min aggregate, the smallest number aggregated (null when there were none).
package com.tridium.bql.function;

import javax.baja.bql.BIAggregator;
import javax.baja.query.BNull;
import javax.baja.sys.BDouble;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMin
  extends BObject
  implements BIAggregator
{
  public void aggregate(BNumber value)
  {
    double v = value.getDouble();
    if (count++ == 0 || v < min) min = v;
  }

  public BObject commit() { return count == 0 ? BNull.NULL : BDouble.make(min); }

  private double min;
  private long count;

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMin.class);
}
