// A stand-in for the host's BACnet module: the BACnet error codes.
package javax.baja.bacnet.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBacnetErrorCode
  extends BFrozenEnum
{
  public static final int OTHER = 0;
  public static final int CONFIGURATION_IN_PROGRESS = 2;
  public static final int DEVICE_BUSY = 3;
  public static final int DYNAMIC_CREATION_NOT_SUPPORTED = 4;
  public static final int FILE_ACCESS_DENIED = 5;
  public static final int INCONSISTENT_PARAMETERS = 7;
  public static final int INCONSISTENT_SELECTION_CRITERION = 8;
  public static final int INVALID_DATA_TYPE = 9;
  public static final int INVALID_FILE_ACCESS_METHOD = 10;
  public static final int INVALID_FILE_START_POSITION = 11;
  public static final int INVALID_PARAMETER_DATA_TYPE = 13;
  public static final int INVALID_TIME_STAMP = 14;
  public static final int MISSING_REQUIRED_PARAMETER = 16;
  public static final int NO_SPACE_FOR_OBJECT = 18;
  public static final int NO_SPACE_TO_ADD_LIST_ELEMENT = 19;
  public static final int NO_SPACE_TO_WRITE_PROPERTY = 20;
  public static final int PROPERTY_IS_NOT_A_LIST = 22;
  public static final int OBJECT_DELETION_NOT_PERMITTED = 23;
  public static final int OBJECT_IDENTIFIER_ALREADY_EXISTS = 24;
  public static final int OPERATIONAL_PROBLEM = 25;
  public static final int PASSWORD_FAILURE = 26;
  public static final int READ_ACCESS_DENIED = 27;
  public static final int SERVICE_REQUEST_DENIED = 29;
  public static final int TIMEOUT = 30;
  public static final int UNKNOWN_OBJECT = 31;
  public static final int UNKNOWN_PROPERTY = 32;
  public static final int UNSUPPORTED_OBJECT_TYPE = 36;
  public static final int VALUE_OUT_OF_RANGE = 37;
  public static final int WRITE_ACCESS_DENIED = 40;
  public static final int CHARACTER_SET_NOT_SUPPORTED = 41;
  public static final int INVALID_ARRAY_INDEX = 42;
  public static final int COV_SUBSCRIPTION_FAILED = 43;
  public static final int NOT_COV_PROPERTY = 44;
  public static final int OPTIONAL_FUNCTIONALITY_NOT_SUPPORTED = 45;
  public static final int INVALID_CONFIGURATION_DATA = 46;
  public static final int DATATYPE_NOT_SUPPORTED = 47;
  public static final int DUPLICATE_NAME = 48;
  public static final int DUPLICATE_OBJECT_ID = 49;
  public static final int PROPERTY_IS_NOT_AN_ARRAY = 50;
  public static final int VALUE_NOT_INITIALIZED = 72;
  public static final int PARAMETER_OUT_OF_RANGE = 80;
  public static final int LIST_ELEMENT_NOT_FOUND = 81;
  public static final int BUSY = 82;
  public static final int NOT_CONFIGURED = 132;
  public static final int INVALID_VALUE_IN_THIS_STATE = 138;
  public static final int INVALID_OPERATION_IN_THIS_STATE = 139;
  public static final int LIST_ITEM_NOT_NUMBERED = 140;
  public static final int LIST_ITEM_NOT_TIMESTAMPED = 141;
  public static final int INVALID_DATA_ENCODING = 142;

  public static final BBacnetErrorCode other = new BBacnetErrorCode(OTHER);
  public static final BBacnetErrorCode configurationInProgress = new BBacnetErrorCode(CONFIGURATION_IN_PROGRESS);
  public static final BBacnetErrorCode deviceBusy = new BBacnetErrorCode(DEVICE_BUSY);
  public static final BBacnetErrorCode dynamicCreationNotSupported = new BBacnetErrorCode(DYNAMIC_CREATION_NOT_SUPPORTED);
  public static final BBacnetErrorCode fileAccessDenied = new BBacnetErrorCode(FILE_ACCESS_DENIED);
  public static final BBacnetErrorCode inconsistentParameters = new BBacnetErrorCode(INCONSISTENT_PARAMETERS);
  public static final BBacnetErrorCode inconsistentSelectionCriterion = new BBacnetErrorCode(INCONSISTENT_SELECTION_CRITERION);
  public static final BBacnetErrorCode invalidDataType = new BBacnetErrorCode(INVALID_DATA_TYPE);
  public static final BBacnetErrorCode invalidFileAccessMethod = new BBacnetErrorCode(INVALID_FILE_ACCESS_METHOD);
  public static final BBacnetErrorCode invalidFileStartPosition = new BBacnetErrorCode(INVALID_FILE_START_POSITION);
  public static final BBacnetErrorCode invalidParameterDataType = new BBacnetErrorCode(INVALID_PARAMETER_DATA_TYPE);
  public static final BBacnetErrorCode invalidTimeStamp = new BBacnetErrorCode(INVALID_TIME_STAMP);
  public static final BBacnetErrorCode missingRequiredParameter = new BBacnetErrorCode(MISSING_REQUIRED_PARAMETER);
  public static final BBacnetErrorCode noSpaceForObject = new BBacnetErrorCode(NO_SPACE_FOR_OBJECT);
  public static final BBacnetErrorCode noSpaceToAddListElement = new BBacnetErrorCode(NO_SPACE_TO_ADD_LIST_ELEMENT);
  public static final BBacnetErrorCode noSpaceToWriteProperty = new BBacnetErrorCode(NO_SPACE_TO_WRITE_PROPERTY);
  public static final BBacnetErrorCode propertyIsNotA_List = new BBacnetErrorCode(PROPERTY_IS_NOT_A_LIST);
  public static final BBacnetErrorCode objectDeletionNotPermitted = new BBacnetErrorCode(OBJECT_DELETION_NOT_PERMITTED);
  public static final BBacnetErrorCode objectIdentifierAlreadyExists = new BBacnetErrorCode(OBJECT_IDENTIFIER_ALREADY_EXISTS);
  public static final BBacnetErrorCode operationalProblem = new BBacnetErrorCode(OPERATIONAL_PROBLEM);
  public static final BBacnetErrorCode passwordFailure = new BBacnetErrorCode(PASSWORD_FAILURE);
  public static final BBacnetErrorCode readAccessDenied = new BBacnetErrorCode(READ_ACCESS_DENIED);
  public static final BBacnetErrorCode serviceRequestDenied = new BBacnetErrorCode(SERVICE_REQUEST_DENIED);
  public static final BBacnetErrorCode timeout = new BBacnetErrorCode(TIMEOUT);
  public static final BBacnetErrorCode unknownObject = new BBacnetErrorCode(UNKNOWN_OBJECT);
  public static final BBacnetErrorCode unknownProperty = new BBacnetErrorCode(UNKNOWN_PROPERTY);
  public static final BBacnetErrorCode unsupportedObjectType = new BBacnetErrorCode(UNSUPPORTED_OBJECT_TYPE);
  public static final BBacnetErrorCode valueOutOfRange = new BBacnetErrorCode(VALUE_OUT_OF_RANGE);
  public static final BBacnetErrorCode writeAccessDenied = new BBacnetErrorCode(WRITE_ACCESS_DENIED);
  public static final BBacnetErrorCode characterSetNotSupported = new BBacnetErrorCode(CHARACTER_SET_NOT_SUPPORTED);
  public static final BBacnetErrorCode invalidArrayIndex = new BBacnetErrorCode(INVALID_ARRAY_INDEX);
  public static final BBacnetErrorCode covSubscriptionFailed = new BBacnetErrorCode(COV_SUBSCRIPTION_FAILED);
  public static final BBacnetErrorCode notCovProperty = new BBacnetErrorCode(NOT_COV_PROPERTY);
  public static final BBacnetErrorCode optionalFunctionalityNotSupported = new BBacnetErrorCode(OPTIONAL_FUNCTIONALITY_NOT_SUPPORTED);
  public static final BBacnetErrorCode invalidConfigurationData = new BBacnetErrorCode(INVALID_CONFIGURATION_DATA);
  public static final BBacnetErrorCode datatypeNotSupported = new BBacnetErrorCode(DATATYPE_NOT_SUPPORTED);
  public static final BBacnetErrorCode duplicateName = new BBacnetErrorCode(DUPLICATE_NAME);
  public static final BBacnetErrorCode duplicateObjectId = new BBacnetErrorCode(DUPLICATE_OBJECT_ID);
  public static final BBacnetErrorCode propertyIsNotAnArray = new BBacnetErrorCode(PROPERTY_IS_NOT_AN_ARRAY);
  public static final BBacnetErrorCode valueNotInitialized = new BBacnetErrorCode(VALUE_NOT_INITIALIZED);
  public static final BBacnetErrorCode parameterOutOfRange = new BBacnetErrorCode(PARAMETER_OUT_OF_RANGE);
  public static final BBacnetErrorCode listElementNotFound = new BBacnetErrorCode(LIST_ELEMENT_NOT_FOUND);
  public static final BBacnetErrorCode busy = new BBacnetErrorCode(BUSY);
  public static final BBacnetErrorCode notConfigured = new BBacnetErrorCode(NOT_CONFIGURED);
  public static final BBacnetErrorCode invalidValueInThisState = new BBacnetErrorCode(INVALID_VALUE_IN_THIS_STATE);
  public static final BBacnetErrorCode invalidOperationInThisState = new BBacnetErrorCode(INVALID_OPERATION_IN_THIS_STATE);
  public static final BBacnetErrorCode listItemNotNumbered = new BBacnetErrorCode(LIST_ITEM_NOT_NUMBERED);
  public static final BBacnetErrorCode listItemNotTimestamped = new BBacnetErrorCode(LIST_ITEM_NOT_TIMESTAMPED);
  public static final BBacnetErrorCode invalidDataEncoding = new BBacnetErrorCode(INVALID_DATA_ENCODING);

  public static BBacnetErrorCode make(int ordinal)
  {
    return (BBacnetErrorCode)other.get(ordinal);
  }

  public static BBacnetErrorCode make(String tag)
  {
    return (BBacnetErrorCode)other.get(tag);
  }

  /** The tag of an ordinal, or the ordinal as a number when it is not in the range. */
  public static String tag(int ordinal)
  {
    return other.getRange().getTag(ordinal);
  }

  private BBacnetErrorCode(int ordinal)
  {
    super(ordinal);
  }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBacnetErrorCode.class);

  public static final BBacnetErrorCode DEFAULT = other;
}
