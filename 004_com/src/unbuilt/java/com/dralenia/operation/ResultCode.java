package com.dralenia.operation;

/**

<p>The ResultCode enumeration represents the result of an AIM operation performed
by PEIG.</p>

*/

public enum ResultCode {


    /**
     * getLabel() returns null for this value.
     */
    UNKNOWN                     (null),
    /** 
     * 
     * Operation was properly performed.
     */
    OK                           ("OK"),
   /** 
    * 
    * Operation was not performed.
    */
    KO                           ("KO"),
   /** 
    *
    * User did not accept the operation.
    */
    NOT_ACCPTED_BY_USER          ("NAU"),


    /** 
     * 
     * Attack warning.
     */
    ATTACK_WARNING              ("AW"),
       /** 
        * 
        * Version of PEIG Store is not compatible.
        * */
    UCOMPATIBLE_PEIG_STORE_VERSION  ("UMV"),


    /** 
     * 
     * Some problem with data reading
     */
    READ_DATA_FAILURE           ("RDF"),
    /** 
     * PEIG Store read error<br/>
     */
    PEIG_STORE_READ_ERROR       ("MRE"),
    /** 
     * PEIG Store write error<br/>
     */
    PEIG_STORE_WRITE_ERROR      ("MWE"),
    /** 
     * PEIG Store initialization<br/>
     */
    PEIG_STORE_INITIALIZATION   ("MI"),

    /** 
     * Faked Service Provider detected.<br/>
     */
    FAKED_SERVICE_PROVIDER      ("FSP"),
    /** 
     * Possibly Faked Service Provider detected.
     */
    POSSIBLY_FAKED_SERVICE_PROVIDER      ("PFSP"),
    /**
     * Unknown Service Provider.
     */
    UNKNOWN_SERVICE_PROVIDER    ("USP"),

    /** 
     * Secondary PEIG is to be started.
     * */
    START_SECONDARY_PEIG      ("SSP"),

    /**
     * Prepare confirmation<br/>
     */
    PREPARE_CONFIRMATION      ("PC"),
    /**
     * Finish confirmation<br/>
     */
    FINISH_CONFIRMATION       ("FC"),
    /**
     * Confirm replica<br/>
     */
    CONFIRM_REPLICA           ("CR"),

    /** 
     * 
     * Timeout when entering meeting room<br/>
     */
    MEETING_ROOM_ENTER_TIMEOUT  ("MET"),
    /**
     * Timeout when confirming meeting room<br/>
     */
     MEETING_ROOM_CONFIRM_TIMEOUT  ("MCT"),

    /**
     * Confirmation recalled<br/>
     */
    RECALL_CONFIRMATION       ("RC"),
    /** 
     * Local link recalled<br/>
     */
    RECALL_LOCAL_LINK         ("RLL"),
    /**
     * Replica impossible
     **/
    REPLICA_IMPOSSIBLE        ("RI"),

    /**
     * Something wrong at communication stage<br/>
     **/
    NETWORK_ERROR             ("NTE"),
    
    /**
     * Several values report timeouts, each with its own label: PTO here, CTO for communication,
     * and MET and MCT for the meeting room.
     */
    PROCESS_TIMEOUT           ("PTO"),
    
    SECONDARY_PEIG_ERROR      ("SPE"),

    DUPLICATE_REPLICA         ("DR"),

    UNSUPPORTED_REPLICA_MODE  ("URM"),
    
    REPLICA_HOMEAIM_ERROR     ("RHE"),
    
    REPLICA_UNSUPPORTED_TOPOLOGY ("RUT"),
    
    UNTRUSTED_REPLICA         ("UTR"),
    
    REPLICA_VERIFICATION      ("REV"), 
    
    MISSING_PERSONAL_FACTOR   ("MPF"),
    
    GLOBAL_REPLICA_REQUIRED  ("GRR"),   
    
    /**
     * Missing off-line reference<br/>
     **/
    MISSING_OFF_LINE_REFERENCE ("MOR"),    
    
    UNVALID_ID  ("UI"),  
    
    LOCKED_ID  ("LI"), 
    
    /**
     * DGR is a separate value from GLOBAL_REPLICA_REQUIRED (GRR) and from DUPLICIT_IDENTITY (DI).
     */
    DUPLICIT_IDENTITY_GLOBAL_REPLICA_REQUIRED("DGR"),
    
    SECONDARY_COMMUNICATION_ERROR  ("SCE"),

    UNKNOWN_SECONDARY_SERVICE_PROVIDER ("USSP"),    

    /**
     * PEIG is performing an operation that is not finished yet.<br/>
     */
    UNFINISHED_OPERATION      ("UFO"),
    /** 
     * Meeting room is unknown.<br/>
     **/
    UNKNOWN_MEETING_ROOM      ("UMR"),
    /** 
     * Meeting room is closed.<br/>
     **/
    CLOSED_MEETING_ROOM       ("CMR"),
    
    /**
     * Duplicit meeting room.<br/>
     **/
    DUPLICIT_MEETING_ROOM     ("DMR"),
    /**
     * Communication timed out
     */
    COMMUNICATION_TIME_OUT    ("CTO"),

    DUPLICIT_IDENTITY         ("DI"),   
        /**
     * Unknown user
     */
    UNKNOWN_USER              ("UU"),       
        /**
     * Missing identity
     */
    MISSING_IDENTITY          ("MI"),    
    
    OBSOLETE_THIS_PEIG        ("OTP"),   
    
    /**
     * Other PEIG is obsolete
     */
    OBSOLETE_OTHER_PEIG        ("OOP"),
    
    /**
     * Replica synchronization failure.
     */
    REPLICA_SYNCHRONIZATION_FAILURE ("RSF"),
    
    /**
     * This value is separate from REPLICA_IMPOSSIBLE: it carries label "BLR", while that one
     * carries "RI".
     */
    REPLICA_IS_IMPOSIBLE ("BLR");
    

//=======================================================================================================
    /**
     * result code label
     */
    private String label;

    /**
     *
     * @param label result code label
     */
    ResultCode(String label) {
        // Labels are not all unique. PEIG_STORE_INITIALIZATION and MISSING_IDENTITY both use "MI",
        // so a received label alone cannot tell them apart. UNKNOWN is the only value with a null
        // label.
        this.label = label;
    }

    /**
    *
    * @return result code label
    */
   public final String getLabel()
           { return label; }
   
   /**
    * Returns a new array per call. This type has no label lookup, so code that maps labels back
    * must handle the shared "MI" itself.
    */
   public static ResultCode[] copyValues() {
        return ResultCode.values().clone();
    }
   
}
