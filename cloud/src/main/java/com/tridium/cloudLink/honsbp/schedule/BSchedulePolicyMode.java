package com.tridium.cloudLink.honsbp.schedule;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Enumeration - SchedulePolicyMode
 *
 */
@NiagaraType
@NiagaraEnum(range = {
    @Range("CloudSourceMode"),
    @Range("StationSourceMode"),
    @Range("MultiSourceMode")
    },
  defaultValue = "MultiSourceMode")
public final class BSchedulePolicyMode
  extends BFrozenEnum
{

  /*+ ------------------------------------------------------------ +*/
  /*+            BEGIN BAJA AUTO GENERATED CODE MARKER             +*/
  /*+ ------------------------------------------------------------ +*/

  //region Enum Range

  /**
   * Ordinal value for CloudSourceMode.
   * @see #CloudSourceMode
   */
  @Generated
  public static final int CLOUD_SOURCE_MODE = 0;

  /**
   * Ordinal value for StationSourceMode.
   * @see #StationSourceMode
   */
  @Generated
  public static final int STATION_SOURCE_MODE = 1;

  /**
   * Ordinal value for MultiSourceMode.
   * @see #MultiSourceMode
   */
  @Generated
  public static final int MULTI_SOURCE_MODE = 2;

  /**
   * The CloudSourceMode constant.
   * @see #CLOUD_SOURCE_MODE
   */
  @Generated
  public static final BSchedulePolicyMode CloudSourceMode = new BSchedulePolicyMode(CLOUD_SOURCE_MODE);

  /**
   * The StationSourceMode constant.
   * @see #STATION_SOURCE_MODE
   */
  @Generated
  public static final BSchedulePolicyMode StationSourceMode = new BSchedulePolicyMode(STATION_SOURCE_MODE);

  /**
   * The MultiSourceMode constant.
   * @see #MULTI_SOURCE_MODE
   */
  @Generated
  public static final BSchedulePolicyMode MultiSourceMode = new BSchedulePolicyMode(MULTI_SOURCE_MODE);

  /**
   * Factory method with ordinal.
   */
  @Generated
  public static BSchedulePolicyMode make(int ordinal)
  {
    return (BSchedulePolicyMode)CloudSourceMode.getRange().get(ordinal, false);
  }

  /**
   * Factory method with tag.
   */
  @Generated
  public static BSchedulePolicyMode make(String tag)
  {
    return (BSchedulePolicyMode)CloudSourceMode.getRange().get(tag);
  }

  /**
   * Private constructor.
   */
  @Generated
  private BSchedulePolicyMode(int ordinal)
  {
    super(ordinal);
  }

  //endregion Enum Range

  //region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BSchedulePolicyMode.class);

  //endregion Type

	/*+ ------------------------------------------------------------ +*/
	/*+               END BAJA AUTO GENERATED CODE MARKER            +*/
	/*+ ------------------------------------------------------------ +*/
	@Generated
	public static final BSchedulePolicyMode DEFAULT = MultiSourceMode;

}
