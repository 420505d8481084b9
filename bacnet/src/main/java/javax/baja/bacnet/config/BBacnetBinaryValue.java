package javax.baja.bacnet.config;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.datatypes.BBacnetOptionalBinaryPv;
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
 * BBacnetBinaryValue models the BACnet Binary Value object. A BACnet Binary Value
 * conveys a binary value that is capable of being written to in order to
 * override an existing value with higher priority clients being given preference.
 *
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty
  (
    name = "objectId",
    type = "BBacnetObjectIdentifier",
    defaultValue = "BBacnetObjectIdentifier.make(BBacnetObjectType.BINARY_VALUE)",
    override = true,
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER, ASN_OBJECT_IDENTIFIER)"),
    flags = 8
  ),
  @NiagaraProperty
  (
    name = "objectType",
    type = "BEnum",
    defaultValue = "BDynamicEnum.make(BBacnetObjectType.BINARY_VALUE, BEnumRange.make(BBacnetObjectType.TYPE))",
    override = true,
    facets = @Facet("makeFacets(BBacnetPropertyIdentifier.OBJECT_TYPE, ASN_ENUMERATED)"),
    flags = 1
  )
})
public class BBacnetBinaryValue
  extends BBacnetBinary
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Generated
  public static final Property objectId = newProperty(8, BBacnetObjectIdentifier.make(BBacnetObjectType.BINARY_VALUE),
    makeFacets(BBacnetPropertyIdentifier.OBJECT_IDENTIFIER, ASN_OBJECT_IDENTIFIER));

  @Generated
  public static final Property objectType = newProperty(1,
    BDynamicEnum.make(BBacnetObjectType.BINARY_VALUE, BEnumRange.make(BBacnetObjectType.TYPE)),
    makeFacets(BBacnetPropertyIdentifier.OBJECT_TYPE, ASN_ENUMERATED));

  /** Updates the element type of the priority array to BBacnetOptionalBinaryPv */
  @Override
  @Deprecated()
  public void started()
    throws Exception
  {
    super.started();
    updatePriorityArrayType(lookupBacnetProperty(BBacnetPropertyIdentifier.PRIORITY_ARRAY), BBacnetOptionalBinaryPv.TYPE);
  }

//region Types

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetBinaryValue.class);
  //endregion Types

}
