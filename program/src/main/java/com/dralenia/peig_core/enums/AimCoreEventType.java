package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers for the events that can occur within the AIM.
 */
public enum AimCoreEventType {

    /**
     * Database codes run from 0 to 25 with no gaps, mostly as Start, End, Exception triples.
     * Stored rows are decoded through create(int), so renumbering an existing constant changes how
     * saved events read back.
     */
    UNKNOWN(null, -1),

    AIM_R4_REQUEST_OPERATION_START("R4_Request_Operation_Start", 0),
    AIM_R4_REQUEST_OPERATION_END("R4_Request_Operation_End", 1),
    AIM_R4_REQUEST_OPERATION_EXCEPTION("R4_Request_Operation_Exception", 2),

    AIM_R4_GET_PSL_ATTRIBUTES_START("R4_Get_PSL_Attributes_Start", 3),
    AIM_R4_GET_PSL_ATTRIBUTES_END("R4_Get_PSL_Attributes_End", 4),
    AIM_R4_GET_PSL_ATTRIBUTES_EXCEPTION("R4_Get_PSL_Attributes_Exception", 5),

    AIM_R4_EXECUTE_PERSONAL_OBJECT_START("R4_Execute_Personal_Object_Start", 6),
    AIM_R4_EXECUTE_PERSONAL_OBJECT_END("R4_Execute_Personal_Object_End", 7),
    AIM_R4_EXECUTE_PERSONAL_OBJECT_EXCEPTION("R4_Execute_Personal_Object_Exception", 8),

    AIM_R3_PEIG_COMMUNICATION_START("R3_PEIG_Communication_Start", 9),
    AIM_R3_PEIG_COMMUNICATION_END("R3_PEIG_Communication_End", 10),
    AIM_R3_PEIG_COMMUNICATION_EXCEPTION("R3_PEIG_Communication_Exception", 11),

    AIM_R4_CLOSE_SESSION_START("R4_Close_Session_Start", 12),
    AIM_R4_CLOSE_SESSION_END("R4_Close_Session_End", 13),
    AIM_R4_CLOSE_SESSION_EXCEPTION("R4_Close_Session_Exception", 14),

    AIM_R3_CLIENT_BINDING_START("R3_Client_Binding_Start", 15),
    AIM_R3_CLIENT_BINDING_END("R3_Client_Binding_End", 16),
    AIM_R3_CLIENT_BINDING_EXCEPTION("R3_Client_Binding_Exception", 17),

    AIM_R3_ANTICOPY_AIM_FAILURE("R3_Anticopy_AIM_Failure", 18),
    AIM_R3_ANTICOPY_PEIG_FAILURE("R3_Anticopy_PEIG_Failure", 19),
    AIM_R3_PEIG_COPY_DETECTED("R3_PEIG_Copy_Detected", 20),
    AIM_R3_ANTICOPY_MISSING_DATA_FAILURE("R3_Anticopy_Missing_Data_Failure", 21),

    AIM_AIM_SYNCHRONIZATION_EXCEPTION("AIM_AIM_Synchronization_Exception", 22),
    AIM_R3_ANTICOPY_COMMUNICATION_FAILURE("R3_Anticopy_Communication_Failure", 23),
    AIM_R3_PEIG_SECONDARY_COMMUNICATION_START("R3_PEIG_Secondary_Communication_Start", 24),
    AIM_R3_PEIG_SECONDARY_COMMUNICATION_END("R3_PEIG_Secondary_Communication_End", 25);

    private String value;
    /**
     * Database code, independent of declaration order. create(int) matches this code, not
     * ordinal().
     */
    private int oldValue;

    /**
     * Constructor
     * @param value - official AIM event identifier
     * @param oldValue - internal DB value of the event type
     */
    AimCoreEventType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of AIM Event Type text identifier (R3, R4...)
     * @return - returns AIM Event Type text identifier (R3,R4,...)
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Getter of AIM Event Type internal DB code (independent of identifier itself)
     * @return - returns AIM Event Type internal (number) code
     */
    public int getOldValue() {
        return oldValue;
    }


    /**
     * Method that converts AIMEventType official AIM Event identifier into the enum value
     * @param value - official AIM event identifier string
     * @return - Enum value of matching AIM event identifier
     */
    public static AimCoreEventType create(String value) {
        // Names such as "R3_PEIG_Communication_Start" match in any letter case. Null or unknown
        // text yields UNKNOWN.
        if (value != null) {
            for (AimCoreEventType x : AimCoreEventType.values()) {
                if (value.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Method that converts AIMEventType offical internal DB identifier into enum value.
     * @param oldValue - internal official AIM Commands identifier number
     * @return - Enum value of matching internal DB identifier
     */
    public static AimCoreEventType create(int oldValue) {
        // Codes are unique, so at most one constant matches. -1 matches UNKNOWN itself, and codes
        // outside 0..25 fall back to it.
        for (AimCoreEventType x : AimCoreEventType.values()) {
            if (oldValue == x.getOldValue()) {
                return x;
            }
        }
        return UNKNOWN;
    }

}
