package javax.baja.bacnet.config;

import javax.baja.bacnet.datatypes.BBacnetArray;
import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetOptionalUnsigned;
import javax.baja.bacnet.datatypes.BBacnetPriorityValue;
import javax.baja.bacnet.datatypes.BBacnetUnsigned;
import javax.baja.bacnet.enums.BBacnetObjectType;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BACnetMultistateOutput specifies the behavior of a BACnet Multistate Output
 * object.
 *
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty
  (
    name = "objectId",
    type = "BBacnetObjectIdentifier",
    defaultValue = "BBacnetObjectIdentifier.make(BBacnetObjectType.MULTI_STATE_OUTPUT)",
    override = true,
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER, ASN_OBJECT_IDENTIFIER)"),
    flags = 8
  ),
  @NiagaraProperty
  (
    name = "objectType",
    type = "BEnum",
    defaultValue = "BDynamicEnum.make(BBacnetObjectType.MULTI_STATE_OUTPUT, "
    + "BEnumRange.make(BBacnetObjectType.TYPE))",
    override = true,
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.OBJECT_TYPE, ASN_ENUMERATED)"),
    flags = 1
  ),
  @NiagaraProperty
  (
    name = "priorityArray",
    type = "BBacnetArray",
    defaultValue = "new BBacnetArray(BBacnetPriorityValue.TYPE, 16)",
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.PRIORITY_ARRAY, ASN_BACNET_ARRAY)")
  ),
  @NiagaraProperty
  (
    name = "relinquishDefault",
    type = "BBacnetUnsigned",
    defaultValue = "new BBacnetUnsigned(0)",
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT, ASN_UNSIGNED)")
  )
})
public class BBacnetMultistateOutput
  extends BBacnetMultistate
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Property "objectId"

  /**
   * Slot for the {@code objectId} property.
   */
  @Generated
  public static final Property objectId = newProperty(8, BBacnetObjectIdentifier.make(BBacnetObjectType.MULTI_STATE_OUTPUT),
    makeFacets(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER, ASN_OBJECT_IDENTIFIER));

//endregion Property "objectId"

//region Property "objectType"

  /**
   * Slot for the {@code objectType} property.
   */
  @Generated
  public static final Property objectType = newProperty(1,
    BDynamicEnum.make(BBacnetObjectType.MULTI_STATE_OUTPUT, BEnumRange.make(BBacnetObjectType.TYPE)),
    makeFacets(BBacnetPropertyIdentifier.OBJECT_TYPE, ASN_ENUMERATED));

//endregion Property "objectType"

//region Property "priorityArray"

  /**
   * Slot for the {@code priorityArray} property.
   * @see #getPriorityArray
   * @see #setPriorityArray
   */
  @Generated
  public static final Property priorityArray = newProperty(0, new BBacnetArray(BBacnetPriorityValue.TYPE, 16),
    makeFacets(BBacnetPropertyIdentifier.PRIORITY_ARRAY, ASN_BACNET_ARRAY));

  /**
   * Get the {@code priorityArray} property.
   * @see #priorityArray
   */
  @Generated
  public BBacnetArray getPriorityArray() { return (BBacnetArray)get(priorityArray); }

  /**
   * Set the {@code priorityArray} property.
   * @see #priorityArray
   */
  @Generated
  public void setPriorityArray(BBacnetArray v) { set(priorityArray, v, null); }

//endregion Property "priorityArray"

//region Property "relinquishDefault"

  /**
   * Slot for the {@code relinquishDefault} property.
   * @see #getRelinquishDefault
   * @see #setRelinquishDefault
   */
  @Generated
  public static final Property relinquishDefault = newProperty(0, new BBacnetUnsigned(0L),
    makeFacets(BBacnetPropertyIdentifier.RELINQUISH_DEFAULT, ASN_UNSIGNED));

  /**
   * Get the {@code relinquishDefault} property.
   * @see #relinquishDefault
   */
  @Generated
  public BBacnetUnsigned getRelinquishDefault() { return (BBacnetUnsigned)get(relinquishDefault); }

  /**
   * Set the {@code relinquishDefault} property.
   * @see #relinquishDefault
   */
  @Generated
  public void setRelinquishDefault(BBacnetUnsigned v) { set(relinquishDefault, v, null); }

//endregion Property "relinquishDefault"

//region Type

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetMultistateOutput.class);

//endregion Type

  /** Updates the element type of the priorityArray property to BBacnetOptionalUnsigned */
  @Override
  @Deprecated()
  public void started()
    throws Exception
  {
    super.started();
    updatePriorityArrayType(priorityArray, BBacnetOptionalUnsigned.TYPE);
  }
}
