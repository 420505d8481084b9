package javax.baja.bacnet.export;

import com.tridium.bacnet.asn.AsnInputStream;
import com.tridium.bacnet.asn.AsnUtil;
import com.tridium.bacnet.asn.NBacnetPropertyValue;
import com.tridium.bacnet.asn.NErrorType;
import com.tridium.bacnet.asn.NReadPropertyResult;
import com.tridium.bacnet.stack.DeviceRegistry;

import javax.baja.bacnet.BBacnetNetwork;
import javax.baja.bacnet.BacnetException;
import javax.baja.bacnet.datatypes.BBacnetAddress;
import javax.baja.bacnet.datatypes.BBacnetDeviceObjectPropertyReference;
import javax.baja.bacnet.enums.BBacnetErrorClass;
import javax.baja.bacnet.enums.BBacnetErrorCode;
import javax.baja.bacnet.enums.BBacnetPropertyIdentifier;
import javax.baja.bacnet.io.AsnException;
import javax.baja.bacnet.io.ErrorType;
import javax.baja.bacnet.io.PropertyValue;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.schedule.BControlSchedule;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.schedule.BWeeklySchedule;
import javax.baja.security.PermissionException;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * An agent for creating Bacnet Schedule Objects from {@code schedule:NumericSchedule}
 * components.
 */
@NiagaraType(agent = @AgentOn(types = "schedule:NumericSchedule"))
@NiagaraProperty(name="scheduleDataType", type="BEnum",
  defaultValue="BDynamicEnum.make(DATA_TYPE_REAL, NUMERIC_DATA_TYPE_RANGE)", flags=Flags.HIDDEN)
public class BBacnetNumericScheduleDescriptor extends BBacnetScheduleDescriptor
{
  public static final int DATA_TYPE_UNSIGNED    = 0;
  public static final int DATA_TYPE_INTEGER     = 1;
  public static final int DATA_TYPE_REAL        = 2;
  public static final int DATA_TYPE_DOUBLE      = 3;
  public static final int DATA_TYPE_ENUMERATED  = 4;

  // ASN application tags: 2 unsigned, 3 signed integer, 4 real, 5 double, 9 enumerated
  public static final BEnumRange NUMERIC_DATA_TYPE_RANGE = BEnumRange.make(
      new String[] {
          AsnUtil.getAsnTypeName( AsnUtil.ASN_UNSIGNED ),
          AsnUtil.getAsnTypeName( AsnUtil.ASN_INTEGER ),
          AsnUtil.getAsnTypeName( AsnUtil.ASN_REAL ),
          AsnUtil.getAsnTypeName( AsnUtil.ASN_DOUBLE ),
          AsnUtil.getAsnTypeName( AsnUtil.ASN_ENUMERATED )
      }
  );
  public void started() throws Exception
  {
    super.started();

    setScheduleDataType( BDynamicEnum.make( getScheduleDataType().getOrdinal(),
                                            NUMERIC_DATA_TYPE_RANGE ) );

    // Clear the hidden flag and mark the property with user defined flag 1.
    if ( !Flags.isUserDefined1( this, scheduleDataType ) )
    {
      int f = getFlags( scheduleDataType );
      f = ( f & ( ~Flags.HIDDEN ) ) | Flags.USER_DEFINED_1;
      setFlags( scheduleDataType, f );
    }
  }

  /**
   * Write {@code schedule.out} to all {@link BBacnetDeviceObjectPropertyReference}s in the
   * list of object property references, if the schedule is effective.
   */
  public void doWritePresentValue()
  {
    final BNumericSchedule sched = (BNumericSchedule)getSchedule();
    if ( sched == null || !sched.getEffective().isEffective( BAbsTime.now() ) )
    {
      return;
    }

    final BStatusNumeric out = sched.getOut();
    final byte[] propertyValue = encodeAsn( out );
    for ( BBacnetDeviceObjectPropertyReference ref : getListOfObjectPropertyReferences().getChildren(
        BBacnetDeviceObjectPropertyReference.class) )
    {
      if ( isRemoteDevice( ref ) )
      {
        writeToRemote( ref, propertyValue );
      }
      else
      {
        writeToLocal( ref, propertyValue );
      }
    }
    setLastEffectiveValue( (BStatusValue)out.newCopy() );
  }

  private byte[] encodeAsn( final BStatusNumeric out )
  {
    if( out.getStatus().isNull() )
    {
      return ASN_NULL_VALUE;
    }
    switch ( getScheduleDataType().getOrdinal() )
    {
      case DATA_TYPE_DOUBLE:
        return AsnUtil.toAsnDouble( out.getValue() );

      case DATA_TYPE_ENUMERATED:
        return AsnUtil.toAsnEnumerated( (int)out.getValue() );

      case DATA_TYPE_INTEGER:
        return AsnUtil.toAsnInteger( (int)out.getValue() );

      case DATA_TYPE_UNSIGNED:
        return AsnUtil.toAsnUnsigned( (long)out.getValue() );

      case DATA_TYPE_REAL:
        return AsnUtil.toAsnReal( out.getValue() );

      default:
        throw new IllegalStateException( "Invalid Schedule Data Type for " + this + ':'
            +getScheduleDataType().getOrdinal());
    }
  }

  private static boolean isRemoteDevice( final BBacnetDeviceObjectPropertyReference ref )
  {
    return ref.isDeviceIdUsed() &&
           !ref.getDeviceId().equals( BBacnetNetwork.localDevice().getObjectId() );
  }

  private void writeToRemote( final BBacnetDeviceObjectPropertyReference ref,
                              final byte[] propertyValue)
  {
    BBacnetAddress addr = DeviceRegistry.getDeviceAddress( ref.getDeviceId() );
    if ( addr == null )
    {
      findOrAddRemoteDeviceAndPoint( ref );
      addr = DeviceRegistry.getDeviceAddress( ref.getDeviceId() );
    }
    if ( addr != null )
    {
      try
      {
        client().writeProperty( addr, ref.getObjectId(), ref.getPropertyId(),
            ref.getPropertyArrayIndex(), propertyValue, getPriorityForWriting() );
      }
      catch ( Exception e )
      {
        log.warning( this + ": BacnetException writing schedule output from " + this +
                     " to remote object " + ref + ": " + e );
      }
    }
    else
    {
      log.warning( this + ": Unable to write Schedule output to " + ref +
                   ": unable to resolve device address" );
    }
  }

  private void writeToLocal( final BBacnetDeviceObjectPropertyReference ref,
                             final byte[] propertyValue )
  {
    final BIBacnetExportObject export = BBacnetNetwork.localDevice().lookupBacnetObject(
        ref.getObjectId() );
    try
    {
      final ErrorType err = export.writeProperty(
          new NBacnetPropertyValue( ref.getPropertyId(), ref.getPropertyArrayIndex(), propertyValue,
              getPriorityForWriting() ) );
      if ( err != null )
      {
        log.warning(
            this + ": Unable to write schedule output from " + this + " to local object " + ref +
            "; error: " + err );
      }
    }
    catch ( Exception e )
    {
      log.warning(
          this + ": Unable to write schedule output from " + this + " to local object " + ref +
          ": " + e );
    }
  }

  final boolean isScheduleTypeLegal( final BWeeklySchedule sched )
  {
    return sched instanceof BNumericSchedule;
  }

  protected boolean isEqual( final int asnTypeOfRefObj, final int asnTypeOfSchedule )
  {
    if ( asnTypeOfRefObj == asnTypeOfSchedule )
    {
      return true;
    }

    // If the types do not match, attempt to reconcile them by adjusting the value of
    // scheduleDataType.
    switch ( asnTypeOfRefObj )
    {
      case AsnUtil.ASN_UNSIGNED:
        setScheduleDataType( BDynamicEnum.make( DATA_TYPE_UNSIGNED, NUMERIC_DATA_TYPE_RANGE ) );
        return true;

      case AsnUtil.ASN_INTEGER:
        setScheduleDataType( BDynamicEnum.make( DATA_TYPE_INTEGER, NUMERIC_DATA_TYPE_RANGE ) );
        return true;

      case AsnUtil.ASN_REAL:
        setScheduleDataType( BDynamicEnum.make( DATA_TYPE_REAL, NUMERIC_DATA_TYPE_RANGE ) );
        return true;

      case AsnUtil.ASN_DOUBLE:
        setScheduleDataType( BDynamicEnum.make( DATA_TYPE_DOUBLE, NUMERIC_DATA_TYPE_RANGE ) );
        return true;

      case AsnUtil.ASN_ENUMERATED:
        setScheduleDataType( BDynamicEnum.make( DATA_TYPE_ENUMERATED, NUMERIC_DATA_TYPE_RANGE ) );
        return true;
    }
    return false;
  }

  int getAsnType()
  {
    switch ( getScheduleDataType().getOrdinal() )
    {
      case DATA_TYPE_UNSIGNED:
        return AsnUtil.ASN_UNSIGNED;

      case DATA_TYPE_INTEGER:
        return AsnUtil.ASN_INTEGER;

      case DATA_TYPE_REAL:
        return AsnUtil.ASN_REAL;

      case DATA_TYPE_DOUBLE:
        return AsnUtil.ASN_DOUBLE;

      case DATA_TYPE_ENUMERATED:
        return AsnUtil.ASN_ENUMERATED;

      default:
        throw new IllegalStateException( "Invalid Schedule Data Type for " + this + ':'
            +getScheduleDataType().getOrdinal());
    }
  }

  final Property getScheduleOutputProperty()
  {
    return BNumericSchedule.out;
  }

  @Deprecated
  protected PropertyValue readProperty( final int pId, final int ndx )
  {
    final BNumericSchedule sched = (BNumericSchedule)getSchedule();
    if ( sched == null )
    {
      return new NReadPropertyResult( pId, ndx, new NErrorType( 1, 1000 ) );
    }
    if ( ndx >= 0 && !isArray( pId ) )
    {
      return new NReadPropertyResult( pId, ndx, new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.PROPERTY_IS_NOT_AN_ARRAY ) );
    }
    switch ( pId )
    {
      case BBacnetPropertyIdentifier.PRESENT_VALUE:
        final BAbsTime currentTime = BAbsTime.now();
        final BStatusNumeric out;
        if ( sched.isEffective( currentTime ) || getLastEffectiveValue() == null )
        {
          out = sched.getOut();
        }
        else
        {
          out = (BStatusNumeric)getLastEffectiveValue();
        }
        return new NReadPropertyResult( pId, ndx, encodeAsn( out ) );

      case BBacnetPropertyIdentifier.SCHEDULE_DEFAULT:
        final BStatusNumeric defaultOutput = (BStatusNumeric)sched.getDefaultOutput();
        return new NReadPropertyResult( pId, ndx, encodeAsn( defaultOutput ) );

    }
    return super.readProperty( pId, ndx );
  }

  @Deprecated
  protected ErrorType writeProperty( final int pId, final int ndx, final byte[] val,
                                     final int pri )
      throws BacnetException
  {
    final BNumericSchedule sched = (BNumericSchedule)getSchedule();
    if ( sched == null )
    {
      return new NErrorType( 1, 1000 );
    }
    if ( ndx >= 0 && !isArray( pId ) )
    {
      return new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.PROPERTY_IS_NOT_AN_ARRAY );
    }

    try
    {
      synchronized ( asnIn )
      {
        asnIn.setBuffer( val );
        switch ( pId )
        {
          case BBacnetPropertyIdentifier.PRESENT_VALUE:
            if ( ( (BStatusValue)sched.get( "out" ) ).getStatus().isDisabled() )
            {
              final int tag = asnIn.peekApplicationTag();
              if ( tag == AsnUtil.ASN_NULL )
              {
                // A NULL value only changes status bit 64 of the 'in' and 'out' slots
                sched.getIn().set( BStatusValue.status,
                    BStatus.make( sched.getIn().getStatus(), BStatus.NULL, true ),
                    BLocalBacnetDevice.getBacnetContext() );
                sched.getOut().set( BStatusValue.status,
                    BStatus.make( sched.getOut().getStatus(), BStatus.NULL, true ),
                    BLocalBacnetDevice.getBacnetContext() );
                return null;
              }
              else
              {
                return updateProperty( sched, BNumericSchedule.in, asnIn, tag );
              }
            }
            else
            {
              return new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.WRITE_ACCESS_DENIED );
            }

          default:
            return super.writeProperty( pId, ndx, val, pri );
        }
      }
    }
    catch ( AsnException e )
    {
      log.warning( "AsnException writing property " + pId + " in object " + getObjectId() + ": " +
                   e );
      return new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.INVALID_DATA_TYPE );
    }
    catch ( PermissionException e )
    {
      log.warning( "PermissionException writing property " + pId + " in object " + getObjectId() +
                   ": " + e );
      return new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.WRITE_ACCESS_DENIED );
    }
    catch ( Exception e )
    {
      log.warning( "Exception writing property " + pId + " in object " + getObjectId() + ": " + e );
      return new NErrorType( BBacnetErrorClass.PROPERTY, BBacnetErrorCode.OTHER );
    }
  }

  /**
   * Decode AsnEncoding to desired Niagara type
   *
   * @param property schedule slot to update
   * @throws AsnException if an error occurs
   */
  private ErrorType updateProperty( final BNumericSchedule sched, final Property property,
                                    final AsnInputStream asnIn, final int tag )
      throws AsnException
  {
    final int scheduleDataType = getScheduleDataType().getOrdinal();
    switch ( tag )
    {
      case AsnUtil.ASN_UNSIGNED:
        if ( scheduleDataType == DATA_TYPE_UNSIGNED )
        {
          final long val = asnIn.readUnsignedInteger();
          updateProperty( sched, property, val );
          return null;
        }
        break;

      case AsnUtil.ASN_INTEGER:
        if ( scheduleDataType == DATA_TYPE_INTEGER )
        {
          final int val = asnIn.readSignedInteger();
          updateProperty( sched, property, val );
          return null;
        }
        break;

      case AsnUtil.ASN_REAL:
        if ( scheduleDataType == DATA_TYPE_REAL )
        {
          final float val = asnIn.readReal();
          updateProperty( sched, property, val );
          return null;
        }
        break;

      case AsnUtil.ASN_DOUBLE:
        if ( scheduleDataType == DATA_TYPE_DOUBLE )
        {
          final double val = asnIn.readDouble();
          updateProperty( sched, property, val );
          return null;
        }
        break;

      case AsnUtil.ASN_ENUMERATED:
        if ( scheduleDataType == DATA_TYPE_ENUMERATED )
        {
          final double val = asnIn.readEnumerated();
          updateProperty( sched, property, val );
          return null;
        }
        break;

      default:
        break;
    }
    return new NErrorType( BBacnetErrorClass.property, BBacnetErrorCode.datatypeNotSupported );
  }

  private static void updateProperty( final BNumericSchedule sched, final Property property,
                                      final double value )
  {
    final BStatusNumeric statusNumeric = (BStatusNumeric)sched.get( property ).newCopy();
    statusNumeric.setValue( value );
    statusNumeric.setStatusNull( false );
    sched.set( property, statusNumeric, BLocalBacnetDevice.getBacnetContext() );
  }

  BStatusValue getEffectiveValueFrom( final BStatusValue statusValue )
  {
    final BStatusNumeric ret = new BStatusNumeric( 0.0, BStatus.nullStatus );
    if ( statusValue instanceof BStatusEnum )
    {
      ret.setValue( ( (BStatusEnum)statusValue ).getValue().getOrdinal() );
      ret.setStatus( statusValue.getStatus() );
    }
    else if ( statusValue instanceof BStatusBoolean )
    {
      ret.setValue( ( (BStatusBoolean)statusValue ).getValue() ? 1.0 : 0.0 );
      ret.setStatus( statusValue.getStatus() );
    }
    else if ( statusValue instanceof BStatusNumeric )
    {
      ret.setValue( ( (BStatusNumeric)statusValue ).getValue() );
      ret.setStatus( statusValue.getStatus() );
    }

    return ret;
  }

  @Deprecated
  protected ErrorType doWriteScheduleDefaultValue(
      final AsnInputStream in, final int tag)
      throws Exception
  {
    final BNumericSchedule sched = (BNumericSchedule)getSchedule();
    return updateProperty( sched, BControlSchedule.defaultOutput, in, tag );
  }
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code scheduleDataType} property.
   * Indicates the data type of the schedule slots (i.e. 'in', 'out', etc.)
   * @see #getScheduleDataType
   * @see #setScheduleDataType
   */
  @Generated
  public BEnum getScheduleDataType() { return (BEnum)get(scheduleDataType); }
  
  /**
   * @see #getScheduleDataType
   */
  @Generated
  public void setScheduleDataType(BEnum v) { set(scheduleDataType,v,null); }

  @Generated
  public Type getType() { return TYPE; }
  
  @Generated
  public static final Property scheduleDataType = newProperty(4, BDynamicEnum.make(DATA_TYPE_REAL,NUMERIC_DATA_TYPE_RANGE), null);
  
  @Generated
  public static final Type TYPE = Sys.loadType(BBacnetNumericScheduleDescriptor.class);

}
