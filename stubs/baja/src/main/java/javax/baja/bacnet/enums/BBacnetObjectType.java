// Stand-in for the building-automation host framework (the host is not shipped with this code base).
package javax.baja.bacnet.enums;

/** The standard BACnet object types: ordinal and tag. */
public final class BBacnetObjectType
{
  private BBacnetObjectType() {}

  public static final int ANALOG_INPUT = 0;
  public static final int ANALOG_OUTPUT = 1;
  public static final int ANALOG_VALUE = 2;
  public static final int BINARY_INPUT = 3;
  public static final int BINARY_OUTPUT = 4;
  public static final int BINARY_VALUE = 5;
  public static final int DEVICE = 8;
  public static final int MULTI_STATE_INPUT = 13;
  public static final int MULTI_STATE_OUTPUT = 14;
  public static final int SCHEDULE = 17;
  public static final int MULTI_STATE_VALUE = 19;
  public static final int TREND_LOG = 20;
  public static final int LARGE_ANALOG_VALUE = 46;
  public static final int NETWORK_PORT = 56;

  private static final String[] TAGS = {
    "analogInput", "analogOutput", "analogValue", "binaryInput", "binaryOutput", "binaryValue",
    "calendar", "command", "device", "eventEnrollment", "file", "group", "loop", "multiStateInput",
    "multiStateOutput", "notificationClass", "program", "schedule", "averaging", "multiStateValue",
    "trendLog", "lifeSafetyPoint", "lifeSafetyZone", "accumulator", "pulseConverter", "eventLog",
    "globalGroup", "trendLogMultiple", "loadControl", "structuredView", "accessDoor", "timer",
    "accessCredential", "accessPoint", "accessRights", "accessUser", "accessZone", "credentialDataInput",
    "networkSecurity", "bitstringValue", "characterstringValue", "datePatternValue", "dateValue",
    "datetimePatternValue", "datetimeValue", "integerValue", "largeAnalogValue", "octetstringValue",
    "positiveIntegerValue", "timePatternValue", "timeValue", "notificationForwarder", "alertEnrollment",
    "channel", "lightingOutput", "binaryLightingOutput", "networkPort" };

  /** The ordinal of a tag; a proprietary type may be written as its number. */
  public static int ordinal(String tag)
  {
    for (int i = 0; i < TAGS.length; i++) if (TAGS[i].equals(tag)) return i;
    try
    {
      return Integer.parseInt(tag);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalArgumentException("Unknown BACnet object type " + tag);
    }
  }

  public static String tag(int ordinal)
  {
    return ordinal >= 0 && ordinal < TAGS.length ? TAGS[ordinal] : String.valueOf(ordinal);
  }
}
