/*
 * Gathers the PEIG core's fixed values in one class with only static members: protocol limits,
 * error-message prefixes, two-letter operation codes, sentinel values, bounds for intermodule
 * parameters, text tokens and per-component version tables. Each DRALENIA_VERSION_* ordinal
 * indexes every *_VERSION array, so a release becomes a component version string through a plain
 * array lookup, and PEIG_CURRENT_VERSION picks the default row. At class initialization the field
 * initializers and the static block run once, top to bottom, so the tables exist before the block
 * fills them. A few fields are not final and any caller can reassign them.
 */
package com.dralenia.peig_core;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance has no fields
 * of its own, and every member is reached through the class name.
 */
public class PeigCoreConstants {
 
    
/**
 * PEIG protocol constants
 * 
 */  
    // max count for unknown global peig objects (operRef resolving in memory)
    static final int PEIG_VALIDITY_COUNT_MAX_ERROR = 5;


    /**
     * This field and the next two have no access modifier, so only classes in
     * com.dralenia.peig_core can see them.
     */
    static final int MAX_COUNT =1000;
    /**
     * A charset name for String.getBytes(String) and new String(byte[], String); every Java
     * platform must support "UTF-8", so lookups by this name do not throw
     * UnsupportedEncodingException.
     */
    static final String PEIG_IMPLICIT_CODING = "UTF-8";
    static final String TEXT_UNKNOWN = "UNKNOWN";
    

    /**
     * The older and the current memory record version, held as text; being Strings, they are
     * compared with equals, not ==.
     */
    public static final String PEIG_MEMORY_RECORD_OLD_VERSION31 = "3.1";
    public static final String PEIG_MEMORY_RECORD_VERSION = "4.0";

 
/**
 * version control
 * 
 */  
    public static final int PEIG_VERSION_LIST_LENGTH = 14;
    /**
     * Every *_VERSION table below is indexed by an DRALENIA_VERSION_* value, which runs from 0 to
     * 13, so the length 14 is DRALENIA_FUTURE_VERSION + 1. Adding a release means raising
     * PEIG_VERSION_LIST_LENGTH and filling the new slot in every table in the static block. A slot
     * left out stays null, and an index of 14 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] PEIG_R2_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    /**
     * Several releases share one string, for example R4_2 and R4_3 both map to "1.8", so a version
     * string cannot be mapped back to a single release. Compare releases by their DRALENIA_VERSION_*
     * index, not by these strings, because as text "1.10" sorts before "1.9".
     */
    public static final String[] PEIG_R3_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    /**
     * Unlike the other version tables, this one has no public modifier, so only classes in the
     * same package can read it.
     */
    static final String[] PEIG_R4_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    public static final String[] PEIG_LOCAL_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    /**
     * final fixes only the array reference, not its slots, so a store such as PEIG_SPAR_VERSION[1]
     * = "x" compiles and changes the table for every reader in the program.
     */
    public static final String[] PEIG_SPAR_VERSION = new String[PEIG_VERSION_LIST_LENGTH]; 
    public static final String[] PEIG_EOPAR_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    public static final String[] PEIG_ILPAR_VERSION = new String[PEIG_VERSION_LIST_LENGTH]; 
    public static final String[] PEIG_PM_VERSION = new String[PEIG_VERSION_LIST_LENGTH]; 
    public static final String[] PEIG_EMP_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    public static final String[] PEIG_AV_VERSION = new String[PEIG_VERSION_LIST_LENGTH];
    public static final String[] PEIG_BINDING_VERSION = new String[PEIG_VERSION_LIST_LENGTH];

    public static final int PEIG_ILID_MAX_COUNT = 100;
    public static final int PEIG_RANDOM_DELAY_RANGE =5000;
    public static final int MAX_SEC_PROF_ATTEMPT_COUNT =30;
    /**
     * The array holds the single char '*'; as with the version tables, final pins only the
     * reference, so that one element can still be overwritten through the array.
     */
    public static final char[] ANY_SPID = "*".toCharArray();

    /**
     * The four messages beginning "PEIG Core" or "PEIG Proxy" end with a space, so a detail can be
     * appended directly, e.g. EXCEPTION_UNSUPPORTED_FEATURE + "X" gives "PEIG Core - unsupported
     * feature X"; the short codes CRYPTO_ERR and REQUEST_ERR have no trailing space.
     */
    public static final String EXCEPTION_UNSUPPORTED_FEATURE = "PEIG Core - unsupported feature ";
    public static final String EXCEPTION_CRYPROGRAPHIC_ERROR = "PEIG Core - cryptographic error ";
    public static final String EXCEPTION_COUNTABLE_CRYPROGRAPHIC_ERROR = "CRYPTO_ERR";
    public static final String EXCEPTION_SECONDARY_COMMUNICATION = "PEIG Core - secondary communication error ";
    public static final String EXCEPTION_R3_COMMUNICATION_ERROR = "PEIG Proxy - R3 communication error ";
    public static final String EXCEPTION_REQUEST_ERR ="REQUEST_ERR";
    
    // Expiration object index
    public static final int EO_INDEX_NONE = -1;
    /**
     * The three EO_INDEX_* values, -1, Integer.MIN_VALUE and Integer.MAX_VALUE, are distinct, so
     * one equality test tells them apart; none of them lies in 0 to Integer.MAX_VALUE - 1.
     */
    public static final int EO_INDEX_DUPLICIT = Integer.MIN_VALUE;
    public static final int EO_INDEX_STATIC_OBJECT = Integer.MAX_VALUE;
    
    /**
     * Eleven distinct two-letter operation codes; as Strings they are matched with equals, and a
     * switch on a String also matches by equals.
     */
    public static final String UKP_II_OPERATION = "II";
    public static final String UKP_IU_OPERATION = "IU";
    public static final String UKP_IC_OPERATION = "IC";
    public static final String UKP_IE_OPERATION = "IE";
    public static final String UKP_IL_OPERATION = "IL";
    public static final String UKP_SL_OPERATION = "SL";
    public static final String UKP_RI_OPERATION = "RI";
    public static final String UKP_RC_OPERATION = "RC";
    public static final String UKP_LU_OPERATION = "LU";
    public static final String UKP_XU_OPERATION = "XU";
    public static final String UKP_SX_OPERATION = "SX";
    
    // DRALENIA_VERSION
    public static final int DRALENIA_VERSION_UNKNOWN = 0;
    /**
     * The ordinals rise in release order from 0 to 13, so releases compare with < and >, e.g.
     * DRALENIA_VERSION_R4_3 (9) < DRALENIA_VERSION_R5_0 (10); the ends 0 and 13 map to "UNKNOWN"
     * in every table.
     */
    public static final int DRALENIA_VERSION_R1 = 1;
    public static final int DRALENIA_VERSION_R2 = 2;
    public static final int DRALENIA_VERSION_R2_5 = 3;
    public static final int DRALENIA_VERSION_R3 = 4;
    public static final int DRALENIA_VERSION_R3_1 = 5;
    public static final int DRALENIA_VERSION_R4_0 = 6;
    public static final int DRALENIA_VERSION_R4_1 = 7;
    public static final int DRALENIA_VERSION_R4_2 = 8;
    public static final int DRALENIA_VERSION_R4_3 = 9;
    public static final int DRALENIA_VERSION_R5_0 = 10;
    public static final int DRALENIA_VERSION_R5_1 = 11;
    public static final int DRALENIA_VERSION_R5_2 = 12;
    public static final int DRALENIA_FUTURE_VERSION = 13;
    

    /**
     * Not final, so this is not a compile-time constant and any code may reassign it. With the
     * default R5_1 (11), PEIG_R3_VERSION yields "1.10", PEIG_R4_VERSION "1.6" and
     * PEIG_BINDING_VERSION "1.3". Any value stored here must stay within 0..13, or the table
     * lookups throw ArrayIndexOutOfBoundsException.
     */
    public static  int PEIG_CURRENT_VERSION = DRALENIA_VERSION_R5_1;
    public static final boolean EC_ENCODED_ECPOINT_NO = false;
    public static final boolean EC_ENCODED_COMPRESION = false;
    public static final int AIM_SECURITY_WAIT_DELAY = 3000;
    /** safe PEIG secondary revocation communication and synchronization wait delay - 200 ms */
    public static final int PEIG_SECONDARY_COMMUNICATION_WAIT_DELAY = 200;
    public static final int AOTP_LENGTH  = 32;
    /**
     * Not final, so callers may change it at runtime; it starts at 3.
     */
    public static int MAX_HA_REPLICA_SYNC = 3;
    /**
     * The L on the first factor makes the whole product long: 365 × 24 × 60 × 60 × 1000 =
     * 31,536,000,000. That is above Integer.MAX_VALUE (2,147,483,647), so the same product
     * computed in int would overflow.
     */
    public static final long MAX_HA_UNAVAILABILITY = 365L * 24 * 60 * 60 * 1000;

    

  
/**
 * PEIG Intermodule interface
 * 
 */  
    
    public static final int PEIG_ICV_MIN_VALIDITY_TIME = 0;
    /**
     * This maximum is above Integer.MAX_VALUE, so it is a long literal while the matching minimum
     * stays int; comparing an int against it widens the int to long without loss.
     */
    public static final long PEIG_ICV_MAX_VALIDITY_TIME = 3153600000L;
    
    public static final int PEIG_ICV_MIN_VALIDITY_COUNT = 0;
    public static final int PEIG_ICV_MAX_VALIDITY_COUNT = 1000000000;

    public static final int PEIG_ICV_MIN_IDENTIFICATOR_LENGTH = 0;
    public static final int PEIG_ICV_MAX_IDENTIFICATOR_LENGTH = 10000;
   
    public static final int PEIG_ICV_MIN_HASH_WINDOW_SIZE = 0;
    public static final int PEIG_ICV_MAX_HASH_WINDOW_SIZE = 1000000;
   
    public static final int PEIG_ICV_MIN_SHARED_SECRET_LENGTH = 0;
    public static final int PEIG_ICV_MAX_SHARED_SECRET_LENGTH = 10000;
    
    public static final int PEIG_ICV_MIN_ASYMETRIC_KEY_LENGTH = 0;
    public static final int PEIG_ICV_MAX_ASYMETRIC_KEY_LENGTH = 100000;
  
    public static final int PEIG_ICV_MIN_RANDOM_STRING_LENGTH = 0;
    public static final int PEIG_ICV_MAX_RANDOM_STRING_LENGTH = 10000;
    
    public static final int PEIG_ICV_MIN_AUTH_KEY_LENGTH = 0;
    public static final int PEIG_ICV_MAX_AUTH_KEY_LENGTH = 10000;
  
    public static final int PEIG_ICV_MIN_REPLICA_KEY_LENGTH = 0;
    public static final int PEIG_ICV_MAX_REPLICA_KEY_LENGTH = 10000;
 
    public static final int PEIG_ICV_MIN_SYMETRIC_KEY_LENGTH = 0;
    public static final int PEIG_ICV_MAX_SYMETRIC_KEY_LENGTH = 100000;
    
    public static final int PEIG_ICV_MIN_SESSION_KEY_LENGTH = 0;
    public static final int PEIG_ICV_MAX_SESSION_KEY_LENGTH = 100000;
      
    public static final int PEIG_ICV_MIN_EXT_LEGACY_SECRET_LENGTH = 0;
    public static final int PEIG_ICV_MAX_EXT_LEGACY_SECRET_LENGTH = 100;
   
    public static final int PEIG_ICV_MIN_EXT_OTP_DIGIT_NUMBER = 0;
    public static final int PEIG_ICV_MAX_EXT_OTP_DIGIT_NUMBER = 100;
 
    /**
     * The only negative lower bound in the block: -1 rather than 0, so -1 sits at the bottom of
     * this range.
     */
    public static final int PEIG_ICV_MIN_EXT_OTP_TRUNCATION_OFFSET = -1;
    public static final int PEIG_ICV_MAX_EXT_OTP_TRUNCATION_OFFSET = 100;

    public static final int PEIG_ICV_MIN_EXT_OTP_TIME_STEP_LENGTH = 0;
    public static final int PEIG_ICV_MAX_EXT_OTP_TIME_STEP_LENGTH = 1000000;
 
    public static final int PEIG_ICV_MAX_BINARY_STRING_LENGTH = 10000;
   
    public static final int PEIG_ICV_MAX_TEXT_STRING_LENGTH = 10000;
     
    /**
     * 1,000,000,000 still fits in int, but adding more than 1,147,483,647 to it in int arithmetic
     * overflows.
     */
    public static final int PEIG_ICV_MAX_ICON_STRING_LENGTH = 1000000000;

    public static final int PEIG_ICV_MIN_EXT_MWP_INTEGER_VALUE = 0;
    public static final int PEIG_ICV_MAX_EXT_MWP_INTEGER_VALUE = 1000000;

    public static final int PEIG_ICV_MAX_PARAMETER_NAME_LENGTH = 1000;

    public static final int PEIG_ICV_MIN_ANTICOPY_VECTOR_LENGTH = 0;
    public static final int PEIG_ICV_MAX_ANTICOPY_VECTOR_LENGTH = 100;

    public static final int PEIG_ICV_MIN_LF_LOCK_DELAY = 0;
    /**
     * 365 × 24 × 60 × 60 = 31,536,000 is computed in int and fits, so no L suffix is needed,
     * unlike MAX_HA_UNAVAILABILITY, whose extra factor of 1000 pushes it into long.
     */
    public static final int PEIG_ICV_MAX_LF_LOCK_DELAY = 365 * 24 * 60 * 60;
    
    public static final int PEIG_ICV_MIN_LF_LOCK_BUNDLE_COUNT = 0;
    public static final int PEIG_ICV_MAX_LF_LOCK_BUNDLE_COUNT = 1000;
    
    public static final int PEIG_ICV_MIN_LF_BUFFER_TIME = 0;
    /**
     * Same value as PEIG_ICV_MAX_LF_LOCK_DELAY, computed the same way.
     */
    public static final int PEIG_ICV_MAX_LF_BUFFER_TIME = 365 * 24 * 60 * 60;

    /**
     * The PEIG_IIC_* words are literal text; equals is case-sensitive, so "BASE64" does not match
     * "Base64" unless equalsIgnoreCase is used.
     */
    public static final String PEIG_IIC_INFINITY = "infinity";
    public static final String PEIG_IIC_UNLIMITED = "unlimited";
    public static final String PEIG_IIC_BASE64 = "BASE64";
    /**
     * "X.509" is the standard certificate type name that
     * java.security.cert.CertificateFactory.getInstance accepts.
     */
    public static final String PEIG_IIC_X509 = "X.509";
    public static final String PEIG_IIC_SLASH = "/";
    public static final String PEIG_IIC_WITH = "with";
    public static final String PEIG_IIC_UNDERSCORE = "_";
    /**
     * An empty string, not null; the next field is the four-letter text "null", which is plain
     * text and not a null reference.
     */
    public static final String PEIG_IIC_EMPTY = "";
    public static final String PEIG_IIC_NULL = "null";
    /**
     * The two tokens differ only in their last letter, so a prefix test such as
     * startsWith("bynewkey") matches both.
     */
    public static final String PEIG_IIC_NEWKEY_Y = "bynewkeyY";
    public static final String PEIG_IIC_NEWKEY_Z = "bynewkeyZ";
    public static final String PEIG_IIC_IMPLICIT = "implicit";
    public static final String PEIG_IIC_AUTH_KEY = "authKey";
    public static final String PEIG_IIC_AUTH_KEY2 = "authKey2";
    public static final String PEIG_IIC_ANTICOPY_KEY = "anticopyKey";
    public static final String PEIG_IIC_LOCAL_FACTOR = "LocalFactor";
    public static final String PEIG_IIC_OFFLINE = "OffLine";
    /**
     * "0", "true" and "false" are the same text that Integer.toString(0) and
     * String.valueOf(boolean) produce, and Boolean.parseBoolean accepts the last two.
     */
    public static final String PEIG_IIC_ZERO = "0";
    public static final String PEIG_IIC_TRUE = "true";
    public static final String PEIG_IIC_FALSE = "false";
    /**
     * Begins with a space so it can follow a number directly, e.g. 90 + PEIG_IIC_SECONDS gives "90
     * s".
     */
    public static final String PEIG_IIC_SECONDS = " s";
    public static final String PEIG_IIC_SIGNATURE = "signature";
    public static final String PEIG_IIC_AIM_IV = "AIMiv";
    public static final String PEIG_IIC_PEIG_IV = "PEIGiv";
    public static final String PEIG_IIC_PEIG_LF_IV = "PeigLfIv";
    public static final String PEIG_IIC_LOCAL = "local";
    public static final String PEIG_IIC_MEETING_ROOM_ID = "MeetingRoomId";
    public static final String PEIG_IIC_LOCAL_LINK_KEY = "LocalLinkKey";

    public static final String PEIG_IIC_ENCRYPTION = "encryption";
    public static final String PEIG_IIC_SYNC = "sync";

    /**
     * The same "#" appears three times in a row inside both URIs below, so
     * "DRALENIA###PEIG-MGMT/localLink".split("#") yields "DRALENIA", "", "" and
     * "PEIG-MGMT/localLink".
     */
    public static final String PEIG_IIC_SMS_DELIMITER = "#";
    public static final String PEIG_IIC_REPLICA_FACTOR = "ReplicaFactor";
    
    /**
     * Both URIs share the prefix "DRALENIA###PEIG-MGMT/" and differ only after the slash, which is
     * the same character as PEIG_IIC_SLASH.
     */
    public static final String URI_PEIG_LOCAL_LINK = "DRALENIA###PEIG-MGMT/localLink";
    public static final String URI_PEIG_FIX_CODE = "DRALENIA###PEIG-MGMT/fixCode";
    public static final String PEIG_IIC_AOTP = "aotp";

    /** Initialization mode is unknown */
    public static final int DIRECT_INIT_MODE_UNKNOWN = -1;
    
    /** Client device software can not operate in any initialization mode - used especially for draleNia I lock direct management 
     *  (OLD LF used directly from Client device software) */
    public static final int DIRECT_INIT_MODE_PROHIBITED = 0;
    
    /** Client device software can manage initialization independently - used especially for future integrated management 
     *  (initialization secrets provided or reserved from PEIG to Client device software)*/
    public static final int DIRECT_INIT_MODE_ENABLED = 1;
    
    /** PEIG Device Configuration is necessary for device initialization even if user interaction is not possible (Client device software is closed by default,...) 
     *  PEIG LOCK is bundled with Client device software */
    public static final int DIRECT_INIT_MODE_ENFORCED = 2;

    /**
     * Integer.MIN_VALUE is also the value of EO_INDEX_DUPLICIT and KEY_ID_UNUSED, and
     * LOCAL_FACTOR_UNKNOWN and LOCAL_FACTOR_REFERENCE_ID_UNKNOWN below are set from it. An int
     * holding this value therefore cannot show by value alone which of these meanings it carries.
     */
    public static final int UNKNOWN = Integer.MIN_VALUE;
 
 /**
 * constants for specific factors
 * 
 */  
        
        // local factor 
        public static final int PEIG_LOCAL_FACTOR_LOCAL_ENCRYPTION_KEY_LENGTH = 128;
        /**
         * The local factor version ordinals run 0 to 4, so the table length 5 is
         * PEIG_LOCAL_FACTOR_FUTURE_VERSION + 1. A new local factor release needs this length
         * raised and its slot filled in the static block; an empty slot reads as null.
         */
        public static final int PEIG_LOCAL_FACTOR_LIST_LENGTH = 5;
        public static final String[] PEIG_LOCAL_FACTOR_VERSION = new String[PEIG_LOCAL_FACTOR_LIST_LENGTH];
        public static final int PEIG_LOCAL_FACTOR_VERSION_UNKNOWN = 0;
        public static final int PEIG_LOCAL_FACTOR_VERSION_R1_0 = 1;
        public static final int PEIG_LOCAL_FACTOR_VERSION_R1_1 = 2;
        public static final int PEIG_LOCAL_FACTOR_VERSION_R1_2 = 3;
        public static final int PEIG_LOCAL_FACTOR_FUTURE_VERSION = 4;
        /**
         * Not final; it defaults to 3 (R1_2). The static block sets
         * LOCAL_FACTOR_CURRENT_VERSION_NAME from this value once, so a later assignment here
         * leaves the name at "1.2" unless the name is updated too.
         */
        public static int LOCAL_FACTOR_CURRENT_VERSION =  PEIG_LOCAL_FACTOR_VERSION_R1_2;
        public static String LOCAL_FACTOR_CURRENT_VERSION_NAME;
        public static final int LOCAL_FACTOR_UNKNOWN =  UNKNOWN;
        public static final int LOCAL_FACTOR_REFERENCE_ID_UNKNOWN =  UNKNOWN;
        
        /**
         * Not final. In int arithmetic, a value above 2,147,483 multiplied by 1000 exceeds
         * Integer.MAX_VALUE and wraps.
         */
        public static int LOCAL_FACTOR_TIME_CONVERSION =1000; // seconds = 1000   90 = 90000   
        /**
         * A JCA transformation name for Cipher.getInstance: AES in CBC mode without padding. Each
         * input must be a whole number of 16-byte blocks, or doFinal throws
         * IllegalBlockSizeException, and CBC decryption needs an IV. The field is not final, so it
         * can be reassigned.
         */
        public static String LF_SECRET_SYNC_ENCRYPTION_ALGORITHM = "AES/CBC/NoPadding";

        static {
            // "1.0" for R1, then "1.1" for every release from R2 through R5_2.
            PEIG_R2_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_R2_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_R2_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R2_5] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R3] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R3_1] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R4_0] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R4_1] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R4_2] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R4_3] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R5_0] = "1.1";
            PEIG_R2_VERSION[DRALENIA_VERSION_R5_1] = "1.1"; 
            PEIG_R2_VERSION[DRALENIA_VERSION_R5_2] = "1.1";
            PEIG_R2_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";

            
            // Each release from R1 to R4_2 raises the minor number by one, from "1.1" to "1.8";
            // R4_3 repeats "1.8", and R5_0 to R5_2 continue with 9, 10 and 11.
            PEIG_R3_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_R3_VERSION[DRALENIA_VERSION_R1] = "1.1";
            PEIG_R3_VERSION[DRALENIA_VERSION_R2] = "1.2";
            PEIG_R3_VERSION[DRALENIA_VERSION_R2_5] = "1.3";
            PEIG_R3_VERSION[DRALENIA_VERSION_R3] = "1.4";
            PEIG_R3_VERSION[DRALENIA_VERSION_R3_1] =  "1.5";
            PEIG_R3_VERSION[DRALENIA_VERSION_R4_0] = "1.6";
            PEIG_R3_VERSION[DRALENIA_VERSION_R4_1] = "1.7";
            PEIG_R3_VERSION[DRALENIA_VERSION_R4_2] = "1.8";
            PEIG_R3_VERSION[DRALENIA_VERSION_R4_3] = "1.8";
            PEIG_R3_VERSION[DRALENIA_VERSION_R5_0] = "1.9";            
            PEIG_R3_VERSION[DRALENIA_VERSION_R5_1] = "1.10"; 
            PEIG_R3_VERSION[DRALENIA_VERSION_R5_2] = "1.11";
            PEIG_R3_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";

            
            // One minor step per release from "1.0" at R1 to "1.5" at R4_0, which R4_1 to R4_3
            // share, then "1.6" from R5_0 on.
            PEIG_R4_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_R4_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_R4_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_R4_VERSION[DRALENIA_VERSION_R2_5] = "1.2";
            PEIG_R4_VERSION[DRALENIA_VERSION_R3] = "1.3";
            PEIG_R4_VERSION[DRALENIA_VERSION_R3_1] =  "1.4";
            PEIG_R4_VERSION[DRALENIA_VERSION_R4_0] = "1.5";
            PEIG_R4_VERSION[DRALENIA_VERSION_R4_1] = "1.5";
            PEIG_R4_VERSION[DRALENIA_VERSION_R4_2] = "1.5";
            PEIG_R4_VERSION[DRALENIA_VERSION_R4_3] = "1.5";
            PEIG_R4_VERSION[DRALENIA_VERSION_R5_0] = "1.6";
            PEIG_R4_VERSION[DRALENIA_VERSION_R5_1] = "1.6";
            PEIG_R4_VERSION[DRALENIA_VERSION_R5_2] = "1.6";
            PEIG_R4_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
            

            // Slot for slot, the same strings as PEIG_R2_VERSION. The two are separate arrays, so
            // a change to one does not reach the other.
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R2_5] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R3] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R3_1] =  "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R4_0] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R4_1] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R4_2] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R4_3] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R5_0] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R5_1] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_VERSION_R5_2] = "1.1";
            PEIG_LOCAL_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
            
          
            // "1.1" from R2 through R4_3, then "1.2" from R5_0 on.
            PEIG_SPAR_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R2_5] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R3] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R3_1] =  "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R4_0] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R4_1] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R4_2] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R4_3] = "1.1";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R5_0] = "1.2";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R5_1] = "1.2";
            PEIG_SPAR_VERSION[DRALENIA_VERSION_R5_2] = "1.2";
            PEIG_SPAR_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
            
            // Identical in content to PEIG_R2_VERSION and PEIG_LOCAL_VERSION: "1.0" at R1 and
            // "1.1" afterwards.
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R2_5] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R3] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R3_1] =  "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R4_0] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R4_1] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R4_2] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R4_3] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R5_0] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R5_1] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_VERSION_R5_2] = "1.1";
            PEIG_EOPAR_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
            
            // Stays "1.1" until R3_1 and changes to "1.2" at R4_0.
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R1] = "1.0";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R2] = "1.1";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R2_5] = "1.1";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R3] = "1.1";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R3_1] =  "1.1";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R4_0] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R4_1] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R4_2] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R4_3] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R5_0] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R5_1] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_VERSION_R5_2] = "1.2";
            PEIG_ILPAR_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
            
            // This table and the next two are identical. R1 and R2 map to "UNKNOWN" as well as
            // indexes 0 and 13, so here "UNKNOWN" also comes back for known early releases; from
            // R2_5 on each slot holds "1.0".
            PEIG_PM_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_PM_VERSION[DRALENIA_VERSION_R1] = "UNKNOWN";
            PEIG_PM_VERSION[DRALENIA_VERSION_R2] = "UNKNOWN";
            PEIG_PM_VERSION[DRALENIA_VERSION_R2_5] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R3] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R3_1] =  "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R4_0] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R4_1] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R4_2] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R4_3] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R5_0] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R5_1] = "1.0";
            PEIG_PM_VERSION[DRALENIA_VERSION_R5_2] = "1.0";
            PEIG_PM_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";

            PEIG_EMP_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R1] = "UNKNOWN";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R2] = "UNKNOWN";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R2_5] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R3] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R3_1] =  "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R4_0] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R4_1] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R4_2] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R4_3] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R5_0] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R5_1] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_VERSION_R5_2] = "1.0";
            PEIG_EMP_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";            
            
            PEIG_AV_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_AV_VERSION[DRALENIA_VERSION_R1] = "UNKNOWN";
            PEIG_AV_VERSION[DRALENIA_VERSION_R2] = "UNKNOWN";
            PEIG_AV_VERSION[DRALENIA_VERSION_R2_5] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R3] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R3_1] =  "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R4_0] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R4_1] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R4_2] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R4_3] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R5_0] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R5_1] = "1.0";
            PEIG_AV_VERSION[DRALENIA_VERSION_R5_2] = "1.0";
            PEIG_AV_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";   
            
            // "UNKNOWN" for R1 and R2, then "1.0" for R2_5 to R3_1, "1.1" for R4_0 and R4_1, "1.2"
            // for R4_2 and R4_3, and "1.3" from R5_0 on.
            PEIG_BINDING_VERSION[DRALENIA_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R1] = "UNKNOWN";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R2] = "UNKNOWN";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R2_5] = "1.0";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R3] = "1.0";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R3_1] =  "1.0";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R4_0] = "1.1";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R4_1] = "1.1";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R4_2] = "1.2";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R4_3] = "1.2";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R5_0] = "1.3";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R5_1] = "1.3";
            PEIG_BINDING_VERSION[DRALENIA_VERSION_R5_2] = "1.3";
            PEIG_BINDING_VERSION[DRALENIA_FUTURE_VERSION] = "UNKNOWN";
 
            // Ordinals 1, 2 and 3 map to "1.0", "1.1" and "1.2"; with the default current version
            // 3, the name read after this table is "1.2".
            PEIG_LOCAL_FACTOR_VERSION[PEIG_LOCAL_FACTOR_VERSION_UNKNOWN] = "UNKNOWN";
            PEIG_LOCAL_FACTOR_VERSION[PEIG_LOCAL_FACTOR_VERSION_R1_0] = "1.0";
            PEIG_LOCAL_FACTOR_VERSION[PEIG_LOCAL_FACTOR_VERSION_R1_1] = "1.1";
            PEIG_LOCAL_FACTOR_VERSION[PEIG_LOCAL_FACTOR_VERSION_R1_2] = "1.2";
            PEIG_LOCAL_FACTOR_VERSION[PEIG_LOCAL_FACTOR_FUTURE_VERSION] =  "UNKNOWN";

            // the version list has to be filled before the current name is taken from it
            LOCAL_FACTOR_CURRENT_VERSION_NAME =  PEIG_LOCAL_FACTOR_VERSION[LOCAL_FACTOR_CURRENT_VERSION];

        }       
       
        /**
         * getBytes() with no argument encodes with the platform default charset; these texts are
         * ASCII only, so the bytes match under UTF-8 and other ASCII-compatible defaults. Neither
         * field is final, so any caller can replace the reference or overwrite the bytes.
         */
        public static  byte[] PEIG_SECRET_REFRESH_CONSTANT = "replicaRefresh".getBytes();
        public static  byte[] PEIG_SECRET_HW_SM_CONSTANT = "PeigHwSecurityModule".getBytes();

        /**
         * Integer.MIN_VALUE marks a key id as unused, while the next field gives the new replica
         * shared key the id 0, so 0 cannot also serve as the unused marker.
         */
        public static final int KEY_ID_UNUSED = Integer.MIN_VALUE;
        public static final int NEW_REPLICA_PEIG_SHARED_KEY_ID = 0;

        // one hour subtracted from the verification periods
        private static final long PF_OFFSET = 60 * 60 * 1000L;
        /**
         * 24 × 60 × 60 = 86,400 in int, then × 1000L widens to long: 86,400,000 − 3,600,000 =
         * 82,800,000.
         */
        public static final long PF_VERIFICATION_DAY = 24 * 60 * 60 * 1000L - PF_OFFSET;
        /**
         * 7 × 24 × 60 × 60 × 1000 = 604,800,000, minus 3,600,000 = 601,200,000; the int part,
         * 604,800, fits before the widening.
         */
        public static final long PF_VERIFICATION_WEEK = 7 * 24 * 60 * 60 * 1000L - PF_OFFSET;
        /**
         * This value and the next are plain long literals, not built from PF_OFFSET, so changing
         * PF_OFFSET alters DAY and WEEK but not these two.
         */
        public static final long PF_VERIFICATION_BIWEEK = 1202400000L;
        public static final long PF_VERIFICATION_MONTH = 2581200000L;
        /**
         * 30,000, far smaller than every other period here.
         */
        public static final long PF_VERIFICATION_TEST = 30000L;
        /**
         * Long.MAX_VALUE leaves no room above it: adding any positive amount wraps, so
         * System.currentTimeMillis() + PF_VERIFICATION_NONE is negative.
         */
        public static final long PF_VERIFICATION_NONE = Long.MAX_VALUE;
        
}
