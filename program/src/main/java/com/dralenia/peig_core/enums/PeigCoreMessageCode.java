package com.dralenia.peig_core.enums;

/**
 * Message codes are carried as short strings, and only the string in parentheses is matched. The
 * constant names and trailing comments are just labels.
 */
public enum PeigCoreMessageCode {
    UNKNOWN(null),                                             // Unknown message code
    OK("OK"),
    KO("KO"),
    NOT_ACCPTED_BY_USER("NAU"),                                // Not accepted by user
    ATTACK_WARNING("AW"),
    UCOMPATIBLE_PEIG_STORE_VERSION("UMV"),                     // incompatible Peig store version
    READ_DATA_FAILURE("RDF"),
    PEIG_STORE_READ_ERROR("MRE"),
    PEIG_STORE_WRITE_ERROR("MWE"),
    /**
     * "MI" is also the code of MISSING_IDENTITY below. Since create returns the first match in
     * declaration order, "MI" always gives PEIG_STORE_INITIALIZATION, and swapping the two
     * constants swaps the result.
     */
    PEIG_STORE_INITIALIZATION("MI"),
    FAKED_SERVICE_PROVIDER("FSP"),                             // Faked service provider
    /**
     * Codes are compared as whole strings, so "PFSP" never matches "FSP" and "USSP" never matches
     * "USP".
     */
    POSSIBLY_FAKED_SERVICE_PROVIDER("PFSP"),                     // "PossiblyFakedServiceProvider"
    UNKNOWN_SERVICE_PROVIDER("USP"),                             // "UnknownServiceProvider"
    START_SECONDARY_PEIG("SSP"),                                 // "StartSecondaryPeig"
    PREPARE_CONFIRMATION("PC"),                                  // "PrepareConfirmation"
    FINISH_CONFIRMATION("FC"),                                   // "FinishConfirmation"
    CONFIRM_REPLICA("CR"),                                       // "ConfirmReplica"
    MEETING_ROOM_ENTER_TIMEOUT("MET"),
    MEETING_ROOM_CONFIRM_TIMEOUT("MCT"),
    RECALL_CONFIRMATION("RC"),                                   // "RecallConfirmation"
    RECALL_LOCAL_LINK("RLL"),                                    // "RecallLocalLink"
    REPLICA_IMPOSSIBLE("RI"),                                    // "ReplicaImpossible"
    NETWORK_ERROR("NTE"),                                        // NetworkError
    PROCESS_TIMEOUT("PTO"),                                      // Process timeout
    SECONDARY_PEIG_ERROR("SPE"),                                 // SecondaryPeigError
    DUPLICATE_REPLICA("DR"),                                     // DuplicateReplica
    UNSUPPORTED_REPLICA_MODE("URM"),                             // UnsupportedReplicaMode
    REPLICA_HOMEAIM_ERROR("RHE"),                                // ReplicaHomeAimError
    REPLICA_UNSUPPORTED_TOPOLOGY("RUT"),                         // ReplicaUnsupportedTopology
    UNTRUSTED_REPLICA("UTR"),                                    // UntrustedReplica
    REPLICA_VERIFICATION("REV"),                                 // ReplicaVerification
    MISSING_PERSONAL_FACTOR("MPF"),                              // ID has no Personal factor
    GLOBAL_REPLICA_REQUIRED("GRR"),                              // Global replica required
    MISSING_OFF_LINE_REFERENCE("MOR"),                           // Missing Off-Line reference
    UNVALID_ID("UI"),                                            // Not valid id
    LOCKED_ID("LI"),                                             // Locked ID
    DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED("DGR"),            // Duplicit identity, Global Replica is required
    SECONDARY_COMMUNICATION_ERROR("SCE"),                        // Secondary communication error
    UNKNOWN_SECONDARY_SERVICE_PROVIDER("USSP"),                  // Unknown Secondary service provider
    UNFINISHED_OPERATION("UFO"),                                 // Unfinished operation
    UNKNOWN_MEETING_ROOM("UMR"),                                 // Unknown meeting room
    CLOSED_MEETING_ROOM("CMR"),                                  // Closed meeting room
    DUPLICIT_MEETING_ROOM("DMR"),                                // Duplicit meeting room
    COMMUNICATION_TIME_OUT("CTO"),                               // Communication time out
    DUPLICIT_IDENTITY("DI"),                                     // Duplicit identity
    UNKNOWN_USER("UU"),                                          // Unknown user
    /**
     * create never returns this constant, because PEIG_STORE_INITIALIZATION has the same code and
     * is found first.
     */
    MISSING_IDENTITY("MI"),                                      // Missing identity
    OBSOLETE_THIS_PEIG("OTP"),                                   // Obsolete this Peig
    OBSOLETE_OTHER_PEIG("OOP"),                                  // Obsolete other Peig
    REPLICA_SYNCHRONIZATION_FAILURE("RSF"),                      // Replica synchronization failure
    REPLICA_IS_IMPOSIBLE("BLR");


    private String value;

    private PeigCoreMessageCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching ignores case, so "ok" gives OK. Null or an unlisted code gives UNKNOWN, which no
     * text can match because its value is null.
     */
    public static PeigCoreMessageCode create(String text) {
        if (text != null) {
            for (PeigCoreMessageCode x : PeigCoreMessageCode.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return UNKNOWN;
    }
}
