// A stand-in for the host's BACnet module: the BACnet object types.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetObjectType
  extends BFrozenEnum
{
  public static final int ANALOG_INPUT = 0;
  public static final int ANALOG_OUTPUT = 1;
  public static final int ANALOG_VALUE = 2;
  public static final int BINARY_INPUT = 3;
  public static final int BINARY_OUTPUT = 4;
  public static final int BINARY_VALUE = 5;
  public static final int CALENDAR = 6;
  public static final int COMMAND = 7;
  public static final int DEVICE = 8;
  public static final int EVENT_ENROLLMENT = 9;
  public static final int FILE = 10;
  public static final int GROUP = 11;
  public static final int LOOP = 12;
  public static final int MULTI_STATE_INPUT = 13;
  public static final int MULTI_STATE_OUTPUT = 14;
  public static final int NOTIFICATION_CLASS = 15;
  public static final int PROGRAM = 16;
  public static final int SCHEDULE = 17;
  public static final int AVERAGING = 18;
  public static final int MULTI_STATE_VALUE = 19;
  public static final int TREND_LOG = 20;
  public static final int LIFE_SAFETY_POINT = 21;
  public static final int LIFE_SAFETY_ZONE = 22;
  public static final int ACCUMULATOR = 23;
  public static final int PULSE_CONVERTER = 24;
  public static final int EVENT_LOG = 25;
  public static final int GLOBAL_GROUP = 26;
  public static final int TREND_LOG_MULTIPLE = 27;
  public static final int LOAD_CONTROL = 28;
  public static final int STRUCTURED_VIEW = 29;
  public static final int ACCESS_DOOR = 30;
  public static final int TIMER = 31;
  public static final int ACCESS_CREDENTIAL = 32;
  public static final int ACCESS_POINT = 33;
  public static final int ACCESS_RIGHTS = 34;
  public static final int ACCESS_USER = 35;
  public static final int ACCESS_ZONE = 36;
  public static final int CREDENTIAL_DATA_INPUT = 37;
  public static final int NETWORK_SECURITY = 38;
  public static final int BITSTRING_VALUE = 39;
  public static final int CHARACTERSTRING_VALUE = 40;
  public static final int DATE_PATTERN_VALUE = 41;
  public static final int DATE_VALUE = 42;
  public static final int DATETIME_PATTERN_VALUE = 43;
  public static final int DATETIME_VALUE = 44;
  public static final int INTEGER_VALUE = 45;
  public static final int LARGE_ANALOG_VALUE = 46;
  public static final int OCTETSTRING_VALUE = 47;
  public static final int POSITIVE_INTEGER_VALUE = 48;
  public static final int TIME_PATTERN_VALUE = 49;
  public static final int TIME_VALUE = 50;
  public static final int NOTIFICATION_FORWARDER = 51;
  public static final int ALERT_ENROLLMENT = 52;
  public static final int CHANNEL = 53;
  public static final int LIGHTING_OUTPUT = 54;
  public static final int BINARY_LIGHTING_OUTPUT = 55;
  public static final int NETWORK_PORT = 56;

  public static final BBacnetObjectType analogInput = new BBacnetObjectType(ANALOG_INPUT);
  public static final BBacnetObjectType analogOutput = new BBacnetObjectType(ANALOG_OUTPUT);
  public static final BBacnetObjectType analogValue = new BBacnetObjectType(ANALOG_VALUE);
  public static final BBacnetObjectType binaryInput = new BBacnetObjectType(BINARY_INPUT);
  public static final BBacnetObjectType binaryOutput = new BBacnetObjectType(BINARY_OUTPUT);
  public static final BBacnetObjectType binaryValue = new BBacnetObjectType(BINARY_VALUE);
  public static final BBacnetObjectType calendar = new BBacnetObjectType(CALENDAR);
  public static final BBacnetObjectType command = new BBacnetObjectType(COMMAND);
  public static final BBacnetObjectType device = new BBacnetObjectType(DEVICE);
  public static final BBacnetObjectType eventEnrollment = new BBacnetObjectType(EVENT_ENROLLMENT);
  public static final BBacnetObjectType file = new BBacnetObjectType(FILE);
  public static final BBacnetObjectType group = new BBacnetObjectType(GROUP);
  public static final BBacnetObjectType loop = new BBacnetObjectType(LOOP);
  public static final BBacnetObjectType multiStateInput = new BBacnetObjectType(MULTI_STATE_INPUT);
  public static final BBacnetObjectType multiStateOutput = new BBacnetObjectType(MULTI_STATE_OUTPUT);
  public static final BBacnetObjectType notificationClass = new BBacnetObjectType(NOTIFICATION_CLASS);
  public static final BBacnetObjectType program = new BBacnetObjectType(PROGRAM);
  public static final BBacnetObjectType schedule = new BBacnetObjectType(SCHEDULE);
  public static final BBacnetObjectType averaging = new BBacnetObjectType(AVERAGING);
  public static final BBacnetObjectType multiStateValue = new BBacnetObjectType(MULTI_STATE_VALUE);
  public static final BBacnetObjectType trendLog = new BBacnetObjectType(TREND_LOG);
  public static final BBacnetObjectType lifeSafetyPoint = new BBacnetObjectType(LIFE_SAFETY_POINT);
  public static final BBacnetObjectType lifeSafetyZone = new BBacnetObjectType(LIFE_SAFETY_ZONE);
  public static final BBacnetObjectType accumulator = new BBacnetObjectType(ACCUMULATOR);
  public static final BBacnetObjectType pulseConverter = new BBacnetObjectType(PULSE_CONVERTER);
  public static final BBacnetObjectType eventLog = new BBacnetObjectType(EVENT_LOG);
  public static final BBacnetObjectType globalGroup = new BBacnetObjectType(GLOBAL_GROUP);
  public static final BBacnetObjectType trendLogMultiple = new BBacnetObjectType(TREND_LOG_MULTIPLE);
  public static final BBacnetObjectType loadControl = new BBacnetObjectType(LOAD_CONTROL);
  public static final BBacnetObjectType structuredView = new BBacnetObjectType(STRUCTURED_VIEW);
  public static final BBacnetObjectType accessDoor = new BBacnetObjectType(ACCESS_DOOR);
  public static final BBacnetObjectType timer = new BBacnetObjectType(TIMER);
  public static final BBacnetObjectType accessCredential = new BBacnetObjectType(ACCESS_CREDENTIAL);
  public static final BBacnetObjectType accessPoint = new BBacnetObjectType(ACCESS_POINT);
  public static final BBacnetObjectType accessRights = new BBacnetObjectType(ACCESS_RIGHTS);
  public static final BBacnetObjectType accessUser = new BBacnetObjectType(ACCESS_USER);
  public static final BBacnetObjectType accessZone = new BBacnetObjectType(ACCESS_ZONE);
  public static final BBacnetObjectType credentialDataInput = new BBacnetObjectType(CREDENTIAL_DATA_INPUT);
  public static final BBacnetObjectType networkSecurity = new BBacnetObjectType(NETWORK_SECURITY);
  public static final BBacnetObjectType bitstringValue = new BBacnetObjectType(BITSTRING_VALUE);
  public static final BBacnetObjectType characterstringValue = new BBacnetObjectType(CHARACTERSTRING_VALUE);
  public static final BBacnetObjectType datePatternValue = new BBacnetObjectType(DATE_PATTERN_VALUE);
  public static final BBacnetObjectType dateValue = new BBacnetObjectType(DATE_VALUE);
  public static final BBacnetObjectType datetimePatternValue = new BBacnetObjectType(DATETIME_PATTERN_VALUE);
  public static final BBacnetObjectType datetimeValue = new BBacnetObjectType(DATETIME_VALUE);
  public static final BBacnetObjectType integerValue = new BBacnetObjectType(INTEGER_VALUE);
  public static final BBacnetObjectType largeAnalogValue = new BBacnetObjectType(LARGE_ANALOG_VALUE);
  public static final BBacnetObjectType octetstringValue = new BBacnetObjectType(OCTETSTRING_VALUE);
  public static final BBacnetObjectType positiveIntegerValue = new BBacnetObjectType(POSITIVE_INTEGER_VALUE);
  public static final BBacnetObjectType timePatternValue = new BBacnetObjectType(TIME_PATTERN_VALUE);
  public static final BBacnetObjectType timeValue = new BBacnetObjectType(TIME_VALUE);
  public static final BBacnetObjectType notificationForwarder = new BBacnetObjectType(NOTIFICATION_FORWARDER);
  public static final BBacnetObjectType alertEnrollment = new BBacnetObjectType(ALERT_ENROLLMENT);
  public static final BBacnetObjectType channel = new BBacnetObjectType(CHANNEL);
  public static final BBacnetObjectType lightingOutput = new BBacnetObjectType(LIGHTING_OUTPUT);
  public static final BBacnetObjectType binaryLightingOutput = new BBacnetObjectType(BINARY_LIGHTING_OUTPUT);
  public static final BBacnetObjectType networkPort = new BBacnetObjectType(NETWORK_PORT);

  public static BBacnetObjectType make(int ordinal)
  {
    return (BBacnetObjectType)analogInput.get(ordinal);
  }

  public static BBacnetObjectType make(String tag)
  {
    return (BBacnetObjectType)analogInput.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return analogInput.getRange().getTag(ordinal);
  }

  private BBacnetObjectType(int ordinal)
  {
    super(ordinal);
  }

  /** The ordinal of a tag; a proprietary type may be written as its number. */
  public static int ordinal(String tag)
  {
    for (int o : analogInput.getRange().getOrdinals())
      if (analogInput.getRange().getTag(o).equals(tag)) return o;
    try
    {
      return Integer.parseInt(tag);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Unknown BACnet object type " + tag);
    }
  }

  /** Facets of an object identifier property that holds objects of the given type. */
  public static javax.baja.sys.BFacets getObjectIdFacets(int objectType)
  {
    return javax.baja.sys.BFacets.make("objectType", javax.baja.sys.BInteger.make(objectType));
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetObjectType.class);

  public static final BBacnetObjectType DEFAULT = analogInput;
}
