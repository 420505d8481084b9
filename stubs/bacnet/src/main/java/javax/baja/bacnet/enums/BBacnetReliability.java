// A stand-in for the host's BACnet module: the BACnet Reliability values.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetReliability
  extends BFrozenEnum
{
  public static final int NO_FAULT_DETECTED = 0;
  public static final int NO_SENSOR = 1;
  public static final int OVER_RANGE = 2;
  public static final int UNDER_RANGE = 3;
  public static final int OPEN_LOOP = 4;
  public static final int SHORTED_LOOP = 5;
  public static final int NO_OUTPUT = 6;
  public static final int UNRELIABLE_OTHER = 7;
  public static final int PROCESS_ERROR = 8;
  public static final int MULTI_STATE_FAULT = 9;
  public static final int CONFIGURATION_ERROR = 10;
  public static final int COMMUNICATION_FAILURE = 12;
  public static final int MEMBER_FAULT = 13;
  public static final int MONITORED_OBJECT_FAULT = 14;
  public static final int TRIPPED = 15;
  public static final int LAMP_FAILURE = 16;
  public static final int ACTIVATION_FAILURE = 17;
  public static final int RENEW_DHCP_FAILURE = 18;
  public static final int RENEW_FD_REGISTRATION_FAILURE = 19;
  public static final int RESTART_AUTO_NEGOTIATION_FAILURE = 20;
  public static final int RESTART_FAILURE = 21;
  public static final int PROPRIETARY_COMMAND_FAILURE = 22;
  public static final int FAULTS_LISTED = 23;
  public static final int REFERENCED_OBJECT_FAULT = 24;

  public static final BBacnetReliability noFaultDetected = new BBacnetReliability(NO_FAULT_DETECTED);
  public static final BBacnetReliability noSensor = new BBacnetReliability(NO_SENSOR);
  public static final BBacnetReliability overRange = new BBacnetReliability(OVER_RANGE);
  public static final BBacnetReliability underRange = new BBacnetReliability(UNDER_RANGE);
  public static final BBacnetReliability openLoop = new BBacnetReliability(OPEN_LOOP);
  public static final BBacnetReliability shortedLoop = new BBacnetReliability(SHORTED_LOOP);
  public static final BBacnetReliability noOutput = new BBacnetReliability(NO_OUTPUT);
  public static final BBacnetReliability unreliableOther = new BBacnetReliability(UNRELIABLE_OTHER);
  public static final BBacnetReliability processError = new BBacnetReliability(PROCESS_ERROR);
  public static final BBacnetReliability multiStateFault = new BBacnetReliability(MULTI_STATE_FAULT);
  public static final BBacnetReliability configurationError = new BBacnetReliability(CONFIGURATION_ERROR);
  public static final BBacnetReliability communicationFailure = new BBacnetReliability(COMMUNICATION_FAILURE);
  public static final BBacnetReliability memberFault = new BBacnetReliability(MEMBER_FAULT);
  public static final BBacnetReliability monitoredObjectFault = new BBacnetReliability(MONITORED_OBJECT_FAULT);
  public static final BBacnetReliability tripped = new BBacnetReliability(TRIPPED);
  public static final BBacnetReliability lampFailure = new BBacnetReliability(LAMP_FAILURE);
  public static final BBacnetReliability activationFailure = new BBacnetReliability(ACTIVATION_FAILURE);
  public static final BBacnetReliability renewDhcpFailure = new BBacnetReliability(RENEW_DHCP_FAILURE);
  public static final BBacnetReliability renewFdRegistrationFailure = new BBacnetReliability(RENEW_FD_REGISTRATION_FAILURE);
  public static final BBacnetReliability restartAutoNegotiationFailure = new BBacnetReliability(RESTART_AUTO_NEGOTIATION_FAILURE);
  public static final BBacnetReliability restartFailure = new BBacnetReliability(RESTART_FAILURE);
  public static final BBacnetReliability proprietaryCommandFailure = new BBacnetReliability(PROPRIETARY_COMMAND_FAILURE);
  public static final BBacnetReliability faultsListed = new BBacnetReliability(FAULTS_LISTED);
  public static final BBacnetReliability referencedObjectFault = new BBacnetReliability(REFERENCED_OBJECT_FAULT);

  public static BBacnetReliability make(int ordinal)
  {
    return (BBacnetReliability)noFaultDetected.get(ordinal);
  }

  public static BBacnetReliability make(String tag)
  {
    return (BBacnetReliability)noFaultDetected.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return noFaultDetected.getRange().getTag(ordinal);
  }

  private BBacnetReliability(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetReliability.class);

  public static final BBacnetReliability DEFAULT = noFaultDetected;
}
