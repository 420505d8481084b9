/*
 * Maps internal Peig object status strings to constants. create(String) matches the text while
 * ignoring case, scanning in declaration order, and returns OIS_UNKNOWN for null or unmatched
 * text.
 */
package com.dralenia.peig_core.enums;

/**
 * Internal status of a Peig object.
 */
public enum PeigObjectInternalStatus {
    OIS_UNKNOWN(null),
    OIS_INIT("init"),
    OIS_WAIT_FOR_SECONDARY_PEIG_START("WaitForSecondaryPeigStart"),
    OIS_DO_ANTI_ATTACK("DoAntiAttack"),
    OIS_CONFIRM_MEETING_ROOM("ConfirmMeetingRoom"),
    OIS_DO_SHARED_SECRET_SYNC("DoShadedSecretSync"),
    OIS_DO_MEETING_ROOM_COMFIRMATION("DoMeetingRoomComfirmation"),
    OIS_MEETING_ROOM_COMFIRMED("MeetingRoomComfirmed"),
    OIS_WAIT_FOR_LOCAL_FACTOR_VERIFICATION("WaitForLocalFactorVerification"),
    OIS_VERIFY_LOCAL_FACTOR("VerifyLocalFactor"),
    OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION("WaitForObjectSynchronization"),
    OIS_WAIT_FOR_OBJECT_SYNCHRONIZATION_RESULT("WaitForObjectSynchronizationResult"),
    /**
     * create matches only this full string, not a shortened form of it, so the text
     * WaitForReplicaFactorAck gives OIS_UNKNOWN.
     */
    OIS_WAIT_FOR_REPLICA_FACTOR_ACK("WaitForReplicaFactorSynchronizationAcknowledgment"),
    OIS_DO_FINISH("DoFinish"),
    OIS_FINISHED("Finished");

    private String value;

    private PeigObjectInternalStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The null value of OIS_UNKNOWN never matches, because equalsIgnoreCase returns false for
     * null.
     */
    public static PeigObjectInternalStatus create(String text) {
        if (text != null) {
            for (PeigObjectInternalStatus x : PeigObjectInternalStatus.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return OIS_UNKNOWN;
    }
}
