/*
 * Holds the key strings, fixed values and numeric codes for cloud messages as public static
 * constants. It also holds one set, OVERRIDE_PROPS, which a static initializer fills from the
 * eight PROP_ names when the class loads. Every comparison against these strings is exact and
 * case-sensitive, so constants that differ only in case, such as CLOUD_ID and HISTORY_ID, are
 * distinct values. Some constants share a value, so checking against either of them gives the same
 * result.
 */
package com.tridium.cloudLink.forge.msg;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Constants used in Forge messages.
 *
 */
public final class ForgeMsgConstants
{

  /**
   * The private constructor keeps the class from being instantiated, and every member is static.
   */
  private ForgeMsgConstants()
  {
  }

  /**
   * Most values in this block begin with a capital letter. A few, such as HISTORY_RECORDS,
   * MSG_TEXT, POST_RECORD and SEQUENCE_NUM, begin in lowercase, and a capitalized spelling of them
   * would be a different string.
   */
  public final static String ACK_REQUIRED = "AckRequired";
  public final static String ACKNOWLEDGING_APPLICATION = "AcknowledgingApplicationName";
  public final static String ACK_STATE = "AckState";
  public final static String ACK_TIME = "AckTime";
  public final static String ACK_USER = "AckUser";
  public final static String ACTION = "Action";
  public final static String ALARM = "Alarm";
  public final static String ALARMS = "Alarms";
  public final static String ALARM_CHANGE = "AlarmChangedMessage";
  public final static String ALARM_CLASS = "AlarmClass";
  public final static String ALARM_ID = "AlarmId";
  public final static String ALARM_SOURCE_CLOUD_ID = "AlarmSourceId";
  public final static String ALARM_STATE = "AlarmState";
  public final static String ALARM_TRANSITION = "AlarmTransition";
  public final static String ALARMS_WRITES = "AlarmWrites";
  public final static String ALARM_DATA = "AlarmData";
  public final static String ARGUMENT = "Argument";
  public final static String AUTH = "Auth";
  public final static String BODY = "Body";
  public final static String BODY_PROPERTIES = "BodyProperties";
  public final static String CALLING_IDENTITY = "CallingIdentity";
  public final static String CLOUD_PLATFORM_HEADERS = "CloudPlatformHeaders";
  /**
   * "CloudId" here and HISTORY_ID's "cloudId" further down differ only in the first letter, so
   * they never match each other.
   */
  public final static String CLOUD_ID = "CloudId";
  public final static String COMMAND = "Command";
  public final static String COMMAND_ID = "CommandId";
  public final static String COMMAND_NAME = "CommandName";
  public final static String COMMAND_PARAMETERS = "CommandParameters";
  public final static String COMMAND_PAYLOAD = "CommandPayload";
  public final static String COMMAND_TYPE = "CommandType";
  /**
   * The value is "Version", not a string built from the constant's name.
   */
  public final static String COMMAND_VERSION = "Version";
  public final static String COMPONENT_ORD = "ComponentOrd";
  public final static String CONTENT_TYPE = "ContentType";
  /**
   * This is the same string as the private key that ForgeHttpStartFileUploadResult reads from the
   * upload reply. The two are separate constants, so changing one leaves the other as it is.
   */
  public final static String CORRELATION_ID = "CorrelationId";
  public final static String CREATED_TIME = "CreatedTime";
  public final static String CREATOR_ID = "CreatorId";
  public final static String CREATOR_TYPE = "CreatorType";
  /**
   * TARGET_TYPE_DEVICE below has the same value, "Device".
   */
  public final static String DEVICE = "Device";
  public final static String DURATION = "Duration";
  public final static String ENABLED = "Enabled";
  public final static String ERROR_CODE = "ErrorCode";
  public final static String ERROR_MESSAGE = "ErrorMessage";
  public final static String EVENT_KNOB = "EventKnob";
  public final static String EVENT_REL_KNOB = "EventRelationKnob";
  public final static String EVENT_SOURCE = "EventSource";
  public final static String EVENT_TIMESTAMP = "EventTimestamp";
  public final static String EVENT_UUID = "EventUuid";
  public final static String EVENT_VALUE = "EventValue";
  public final static String EVENTS = "Events";
  public final static String EVENT_ID = "EventId";
  public final static String EVENT_TYPE = "EventType";
  public final static String EXPIRATION = "Expiration";
  public final static String FORGE_COMMAND_TOKEN = "ForgeCommandToken";
  public final static String FORMAT = "Format";
  public final static String FROM = "From";
  public final static String GENERATOR_ID = "GeneratorId";
  public final static String GENERATOR_TYPE = "GeneratorType";
  /**
   * This value begins in lowercase while HISTORY_SAMPLES on the next line begins in uppercase.
   */
  public final static String HISTORY_RECORDS = "historyRecords";
  public final static String HISTORY_SAMPLES = "HistorySamples";
  public final static String ID = "Id";
  public final static String IS_SUCCESSFUL = "IsSuccessful";
  public final static String KEY = "Key";
  public final static String LAST_UPDATE_TIME = "LastUpdateTime";
  public final static String MESSAGE = "Message";
  public final static String MESSAGES = "Messages";
  public final static String MESSAGE_TYPE = "MessageType";
  public final static String MESSAGE_VERSION = "MessageVersion";
  public final static String MSG_TEXT = "msgText";
  public final static String NAMESPACE = "Namespace";
  public final static String NEW_ALARM = "NewAlarmMessage";
  public final static String NORMAL_TIME = "NormalTime";
  public final static String OBJECT_TYPE = "ObjectType";
  public final static String OBJECT_VERSION = "ObjectVersion";
  public final static String POINTS = "Points";
  public final static String POINTS_WITH_LAST_KNOWN_TIMESTAMP = "PointsWithLastKnownTimeStamp";
  public final static String POINT_CLEARS = "PointClears";
  public final static String POINT_ID = "PointId";
  public final static String POINT_IDS = "PointIds";
  public final static String POINT_INPUTS = "PointInputs";
  public final static String POINT_VALUES = "PointValues";
  public final static String POINT_WRITES = "PointWrites";
  public final static String POINT_WRITE_DETAILS = "PointWriteDetails";
  public final static String POINT_CLEAR_DETAILS = "PointClearDetails";
  public final static String POINT_SUBSCRIBE_RESULTS = "PointSubscribeResults";
  public final static String POINT_UNSUBSCRIBE_RESULTS = "PointUnsubscribeResults";
  /**
   * These differ from GET_POST_RECORD and GET_PRE_RECORD further down, whose values are
   * "includePostRecord" and "includePreRecord".
   */
  public final static String POST_RECORD = "postRecord";
  public final static String PRE_RECORD = "preRecord";
  public final static String PRIORITY = "Priority";
  public final static String REGISTER_COMMANDS = "RegisterCommands";
  public final static String RELATION_NAME = "RelationName";
  public final static String RELATION_WRITES = "RelationWrites";
  public final static String RELATION_DELETES = "RelationDeletes";
  public final static String RELATION_WRITE_DETAILS = "RelationWriteDetails";
  public final static String RELATION_DELETE_DETAILS = "RelationDeleteDetails";
  public final static String RESPONSE_CODE = "ResponseCode";
  public final static String RESPONSE_PARAMETERS = "ResponseParameters";
  public final static String RETURN_VALUE = "ReturnValue";
  public final static String SEGMENT_TOTAL = "SegmentTotal";
  public final static String SEQUENCE_NUM = "sequenceNum";
  public final static String SOURCE = "Source";
  public final static String SOURCE_ID = "SourceId";
  public final static String SOURCE_ORD_LIST = "sourceOrdList";
  public final static String STATUS = "Status";
  public final static String SYSTEM_GUID = "SystemGuid";
  public final static String SYSTEM_TYPE = "SystemType";
  public final static String TAG_DELETES = "TagDeletes";
  public final static String TAG_DELETE_DETAILS = "TagDeleteDetails";
  public final static String TAG_GROUP_NAME = "TagGroupName";
  public final static String TAG_NAME = "TagName";
  public final static String TAG_GROUP_WRITES = "TagGroupWrites";
  public final static String TAG_GROUP_WRITE_DETAILS = "TagGroupWriteDetails";
  public final static String TAG_WRITES = "TagWrites";
  public final static String TAG_WRITE_DETAILS = "TagWriteDetails";
  public final static String TAG_GROUP_DELETES = "TagGroupDeletes";
  public final static String TAG_GROUP_DELETE_DETAILS = "TagGroupDeleteDetails";
  public final static String TARGET_CONTEXT = "TargetContext";
  public final static String TARGET_ID = "TargetId";
  public final static String TARGET_TYPE = "TargetType";
  /**
   * TARGET_TYPE_DEVICE and TARGET_TYPE_POINT are values for a target type rather than key names.
   */
  public final static String TARGET_TYPE_DEVICE = "Device";
  public final static String TARGET_TYPE_POINT = "Point";
  public final static String TEXT_BODY_TYPE = "TextualBody";
  public final static String TRIGGERING_EVENTS = "TriggeringEvents";
  public final static String TYPE = "Type";
  public final static String VALUE = "Value";
  public final static String WRITE_TIME = "WriteTime";
  public final static String WRITING_APPLICATION_NAME = "WritingApplicationName";

  /**
   * From here the constants are fixed values and lower-camel property names. Each PROP_ value
   * begins in lowercase, so "createdTime" and CREATED_TIME's "CreatedTime" are different strings.
   */
  public final static String CREATOR_ID_NIAGARA = "NiagaraFramework";
  public final static String CREATOR_TYPE_NIAGARA = "Niagara4";
  public final static String EVENT_TYPE_ALARM_COUNT = "alarm count";
  public final static String EVENT_TYPE_COMMAND = "system command update";
  public final static String EVENT_TYPE_COMPONENT_EVENT = "BComponentEvent";
  /**
   * TARGET_TYPE_EVENT at the end of this block has the same value, "BEvent".
   */
  public final static String EVENT_TYPE_EVENT = "BEvent";
  public final static String GENERATOR_TYPE_CLOUD_LINK = "CloudLink";
  public final static String PROP_CREATED_TIME = "createdTime";
  public final static String PROP_CREATOR_ID = "creatorId";
  public final static String PROP_CREATOR_TYPE = "creatorType";
  public final static String PROP_EVENT_TYPE = "eventType";
  public final static String PROP_ID = "id";
  public final static String PROP_TARGET_CONTEXT = "targetContext";
  public final static String PROP_TARGET_ID = "targetId";
  public final static String PROP_TARGET_TYPE = "targetType";
  public final static String TARGET_CONTEXT_ORD_LIST = "BOrdList";
  public final static String TARGET_TYPE_EVENT = "BEvent";

  /**
   * The static block below fills the set once when the class loads. Membership is by exact string,
   * so "targetId" is in the set and "TargetId" is not.
   */
  public static final Set<String> OVERRIDE_PROPS = new HashSet<>();

  static
  {
    // Adds all eight PROP_ names. Being a set, it would drop a repeated name.
    OVERRIDE_PROPS.addAll(Arrays.asList(new String[]{
      PROP_CREATED_TIME,
      PROP_CREATOR_ID,
      PROP_CREATOR_TYPE,
      PROP_EVENT_TYPE,
      PROP_ID,
      PROP_TARGET_CONTEXT,
      PROP_TARGET_ID,
      PROP_TARGET_TYPE
    }));
  }

  /**
   * CMD_STATUS_SUCCESS is a status string, while the codes that follow are ints.
   */
  public final static String CMD_STATUS_SUCCESS = "Success";
  /**
   * 204 and 200 match the HTTP status codes No Content and OK.
   */
  public final static int CMD_RESP_CODE_DONE = 204;
  public final static int CMD_RESP_CODE_OK = 200;
  /**
   * CMD_ERR_CODE_OK is 0, unlike CMD_RESP_CODE_OK at 200, so a success check has to use the
   * constant for the field it tests. The error codes that follow reuse the HTTP status numbers
   * 400, 401, 403, 500, 503 and 504.
   */
  public final static int CMD_ERR_CODE_OK = 0;
  public final static int CMD_ERR_CODE_BAD_REQUEST = 400;
  public final static int CMD_ERR_CODE_UNAUTHORIZED = 401;
  public final static int CMD_ERR_CODE_FORBIDDEN = 403;
  public final static int CMD_ERR_CODE_FAILURE = 500;
  public final static int CMD_ERR_CODE_UNAVAILABLE = 503;
  public final static int CMD_ERR_CODE_TIMEOUT = 504;
  public final static String ERRORS = "Errors";
  /**
   * Each ERR_ value starts with "Error: " and each RESP_ value starts with "Status: ".
   */
  public final static String ERR_ACCESS_NOT_ALLOWED = "Error: Access Not Allowed";
  public final static String ERR_BAD_REQUEST = "Error: Bad Request";
  public final static String ERR_TIMEOUT = "Error: Command Timeout";
  public final static String ERR_UNAUTHORIZED = "Error: Unauthorized";
  public final static String ERR_UNAVAILABLE = "Error: Service Unavailable";
  public final static String RESP_DONE = "Status: Done";
  public final static String RESP_OK = "Status: OK";
  public final static String SYSTEM_COMMAND = "SystemCommand";

  /**
   * This is a char, not a String, so it suits char-based splitting or joining.
   */
  public final static char HEADER_SEPARATOR = '.';
  /**
   * The values from END_TIME to START_TIME are lower-camel, and HISTORY_ID among them is "cloudId"
   * rather than CLOUD_ID's "CloudId".
   */
  public final static String END_TIME = "endTime";
  public final static String GET_PRE_RECORD = "includePreRecord";
  public final static String GET_POST_RECORD = "includePostRecord";
  public final static String HISTORY_ID = "cloudId";
  public final static String RECORD_LIMIT = "recordLimit";
  public final static String SORT_ORDER = "sortAscending";
  public final static String START_TIME = "startTime";
  /**
   * The path begins with a slash and holds no host, so a host has to be put in front of it.
   */
  public final static String FORGE_HTTP_GET_HISTORIES_API_PATH = "/api/v1/egress/stationTelemetry";

  /**
   * This is a plain folder name with no path separators.
   */
  public static final String MODEL_FOLDER_NAME = "cloudLinkModel";

  /**
   * Like MODEL_FOLDER_NAME, this is a bare folder name with no path.
   */
  public static final String SCHEDULE_FOLDER_NAME = "cloudLinkSchedule";
}
