// A stand-in for the host's BACnet module: the BACnet network number quality values.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetNetworkNumberQuality
  extends BFrozenEnum
{
  public static final int UNKNOWN = 0;
  public static final int LEARNED = 1;
  public static final int LEARNED_CONFIGURED = 2;
  public static final int CONFIGURED = 3;

  public static final BBacnetNetworkNumberQuality unknown = new BBacnetNetworkNumberQuality(UNKNOWN);
  public static final BBacnetNetworkNumberQuality learned = new BBacnetNetworkNumberQuality(LEARNED);
  public static final BBacnetNetworkNumberQuality learnedConfigured = new BBacnetNetworkNumberQuality(LEARNED_CONFIGURED);
  public static final BBacnetNetworkNumberQuality configured = new BBacnetNetworkNumberQuality(CONFIGURED);

  public static BBacnetNetworkNumberQuality make(int ordinal)
  {
    return (BBacnetNetworkNumberQuality)unknown.get(ordinal);
  }

  public static BBacnetNetworkNumberQuality make(String tag)
  {
    return (BBacnetNetworkNumberQuality)unknown.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return unknown.getRange().getTag(ordinal);
  }

  private BBacnetNetworkNumberQuality(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetNetworkNumberQuality.class);

  public static final BBacnetNetworkNumberQuality DEFAULT = unknown;
}
