package com.dralenia.peig_core.enums;

/**
 * This is provide implementation of enum PCR_RETURNCODE<BR/>
 * Should be ported as it is on other platforms. <BR/>
 */
public enum PeigReturnCode {	
	/**
	 * Each constant pairs a text code with a numeric code. Both create methods return the first
	 * constant in declaration order that matches, so reordering constants changes which one a
	 * shared code resolves to.
	 */
	PEIG_RC_UNKNOWN("UNKNOWN",-1),
	PEIG_RC_OK("OK",0), 		// Everything is fine
	PEIG_RC_ERR("ERR",1), 			// Internal error of the PEIG.
	PEIG_RC_UV("UV",2),			// Unknown Version. None of the function of the GCL can now be used when this error occurs!
	PEIG_RC_USP("USP",3),		// Unknown System Parameter
	PEIG_RC_DI("DI",4),			// Device is not initialized
	PEIG_RC_UPR("UPR",5),		// Unknown APP return in the GCL
	PEIG_RC_CR("CR",6),			// Calculation error during the RSA process
	PEIG_RC_UI("UI",7),			// Unknown initial char in the MSG format
	PEIG_RC_MI("MI",8),			// Missed initial char
	PEIG_RC_VI("VI",9),			// Various initial char
	PEIG_RC_USSP("USSP",11),  	// Unknown SubSystem Parameter
	PEIG_RC_NEO("NEO",12),		// No encryption object
	PEIG_RC_UOP("UOP",13),		// Unknown operation
	PEIG_RC_NER("NER",14),		// No error
	PEIG_RC_NAU("NAU",16),		// Not authorized
	PEIG_RC_NU("NU",17),		// Not unique
	PEIG_RC_NTD("NTD",18),		// No target data
	PEIG_RC_DR("DR",19),		// Data Recovery running
	/**
	 * The text "SPE" is also used by AIM_RC_SPE, so create("SPE") always returns this constant.
	 */
	PEIG_RC_SPE("SPE",20),		// Service PIN error
	/**
	 * 67 is also used by PEIG_RC_PNA, so create(67) always returns this constant, never
	 * PEIG_RC_PNA.
	 */
	PEIG_RC_EOP("EOP",67),		// Email does not exist (old treba premiestnit)
	PEIG_RC_LFM("LFM",68),		// Local features missing
	PEIG_RC_URM("URM",69),		// Unknown replica mode
	PEIG_RC_BLR("BLR",70),		// Billing error
	PEIG_RC_COR("COR",71),		// Customer orientated restriction (e.g. not registration with phone number)
	/**
	 * This is the first constant with -100, so create(-100) returns it. Every later -100 entry can
	 * be reached only through its text code.
	 */
	PEIG_RC_RCR("RCR",-100),	// Required customer restriction (e.g. verification)
	PEIG_RC_WFC("WFC",72),		// Wrong full message crypt
	PEIG_RC_DLV("DLV",73),		// Demo licence is not valid any more
	PEIG_RC_NAP("NAP",21),		// Java NAP support (???)
	PEIG_RC_KO("KO",34),		// Killed object (Peig object)
	PEIG_RC_CNS("CNS",39),		// Certificate not specified for the secured communication
	
	//AIM specific return codes
	AIM_RC_UU("UU",22),			// Unknown user
	AIM_RC_UUS("UUS",23),		// Unknown UserService
	AIM_RC_UTL("UTL",24),		// Unknown transaction log
	AIM_RC_DLN("DLN",25),		// Duplicate license number
	AIM_RC_UCC("UCC",26),		// Unknown command code
	AIM_RC_NOP("NOP",27),		// No operation
	AIM_RC_STO("STO",28),		// System too old
	AIM_RC_PTO("PTO",29),		// Peig too old
	AIM_RC_UIL("UIL",30),		// User is locked
	AIM_RC_ILM("ILM",31),		// Invalid log method
	AIM_RC_ISE("ISE",32),		// Incorrect service encryption
	AIM_RC_NSA("NSA",33),		// No Service Attached
	/**
	 * The text code is "PPNP", and create(String) matches only that text.
	 */
	AIM_RC_PNP("PPNP",35),		// Peig don't support push notifications
	AIM_RC_NS("NS",36),			// Not secured
	AIM_RC_CTO("CTO",37),		// Certivicate time out
	AIM_RC_LI("LI",38),			// Licence invalid
	AIM_RC_DMR("DMR",40),		// Different Multiple Replica
	AIM_RC_UMR("UMR",41),		// Unknown Multiple Replica
	AIM_RC_CMR("CMR",42),		// Cannot Multiple Replica
	AIM_RC_MRC("MRC",43),		// Multiple Replica Collision
	PEIG_RC_AU("AU",44),
	AIM_RC_MET("MET",45),		// Multiple Edit Transaction (MULTIEDIT)
	AIM_RC_MCT("MCT",46),		// Multiple Commited Transaction (MULTICOMMIT)
	AIM_RC_MRR("MRR",-100),		// Multiple Rollback Request (MULTIROLLBACK)
	AIM_RC_NFM("NFM",-100),		// No Free Message (COMMIT full message. Is not listed in AIM specs)
	AIM_RC_SLP("SLP",47),		// Service Log Pending (PROC)
	AIM_RC_DLQ("DLQ",48),		// Device License Quantity (LICNSIN error message)
	AIM_RC_PIS("PIS",49),		// PIN Invalid Syntax
	AIM_RC_BKA("BKA",50),		// Biometry keystore access
	AIM_RC_SLP_TLS("SPT",-100),
	AIM_RC_DLQ_TLS("DQT",-100),
	AIM_RC_WAIT_FOR_BINDING_KEY_TLS("WBK",-100),
	AIM_RC_DLQ_CERT("DQC",-100),
	AIM_RC_DLQ_CERT0("DQC0",-100),
	AIM_RC_DLQ_CERT2("DQC2",-100),
	AIM_RC_DLQ_CERT3("DQC3",-100),
	AIM_RC_BIM("BIM",51),		// Biometry (sign) Invalid Method
	AIM_RC_BEE("BEE",52),		// Biometry externar error
	AIM_RC_UBM("UBM",53),		// Unknown biometry method
	AIM_RC_MAD("MAD",54),		// Master Authorization Data
	AIM_RC_BTO("BTO",55),		// Biometry Type Ofset
	AIM_RC_PCD("PCD",56),		// Pattern (wdcmp) check data
	AIM_RC_ADM("ADM",57),		// (x963) Key data
	AIM_RC_AAF("AAF",76),		// AIM Attached Fingerprint
	AIM_RC_PAF("PAF",77),		// Printed Attached Fingerptint
	AIM_RC_ACI("ACI",78),		// AIM Certificate Invalid
	AIM_RC_CAF("CAF",-100),		// Cannot attach fingerprint

	//Local Filesystem return
	PEIG_RC_LLF("LLF",58),		// Local Filesystem Log incorect Low Level
	PEIG_RC_ULF("ULF",59),		// Local Filesystem Log Unknown
	PEIG_RC_SLS("SLS",60),		// Local Filesystem Log Syntax
	PEIG_RC_ALF("ALF",61),		// Local Filesystem Log Access
	PEIG_RC_ULT("ULT",62),		// Local Filesystem Unknown Log Type
	PEIG_RC_DLI("DLI",63),		// Local Filesystem Duplicate License ID
	PEIG_RC_NLF("NLF",79),		// No Local Filesystem
	PEIG_RC_ICF("ICF",64),		// Local Filesystem Incorrect Certificate Format versiona
	PEIG_RC_NTE("NTE",65),		// Not Trusted Endpoint
	PEIG_RC_SCE("SCE",66),		// Secured Channel Error
	PEIG_RC_PNA("PNA",67),		// PEIG not active
	
	//TTP parts
	AIM_RC_HCM("HCM",74),		// Hash Composition Mode
	AIM_RC_HCD("HCD",75),		// Hash Composition Data
	
	//to be determined
	PEIG_RC_SUV("SUV",-100), 
	PEIG_RC_OPV("OPV",-100), 
	PEIG_RC_USF("USF",-100),	// Unknown Sign Format
	PEIG_RC_BLS("BLS",-100),	// Biometry length specified is less than 9+3
	PEIG_RC_UTR("UTR",-100),	// Unknown TransformAPDU crypt
	@Deprecated
	PEIG_RC_GRR("GRR",-100),			
	PEIG_RC_DGR("DGR",-100),	// Drop grouped receipt
	@Deprecated
	PEIG_RC_LRD("LRD",-100), 
	PEIG_RC_WLF("WLF",-100),	// Wrong License Format
	PEIG_RC_DBI("DBI",-100),	// Double buffer initialization
	PEIG_RC_DAI("DAI",-100),	// Double adaptive index
	PEIG_RC_UFO("UFO",-100),	// Split image (unknown) for the fancy object
	AIM_RC_ASE("ASE",-100),		// AIM Secured Errror
	AIM_RC_RSE("RSE",-100),		// Response Secured Errror
	PEIG_RC_DSV("DSV",-100),	// Drop Secured Value
	PEIG_RC_FLS("FLS",-100),	// Full length specified is less than 6
	PEIG_RC_RLI("RLI",-100),	// Response Length Invalid
	AIM_RC_WTO("WTO",-100),		// Waiting Timeout
	PEIG_RC_REP("REP",-100),	// Replica error
	PEIG_RC_IDP("IDP",-100),	// invalid peig id, or customer
	PEIG_RC_REV("REV",-100),	// fancy object revision unmatched
	PEIG_RC_NIL("NIL",-100),	// no internet connection
	AIM_RC_IFF("IFF",-100),		// Invalid full format
	PEIG_RC_NOL("NOL",-100),	// Not offline
	PEIG_RC_LCI("LCI",-100),	// Local Client error
	PEIG_RC_FAD("FAD",-100),	// fancy add data
	AIM_RC_HAR("HAR",-100),		// hardware fingerprint differs
	PEIG_RC_PIR("PIR",-100),	// Peig Internal error
	// replication return codes
	AIM_RC_RIM("RIM",-100),		// replica is not started (master)
	AIM_RC_RBE("RBE",-100),		// replica base error
	PEIG_RC_NBR("NBR",-100),	// normal backup replica running
	PEIG_RC_RHE("RHE",-100),	// replication hash error
	PEIG_RC_RHM("RHM",-100),	// replication hash mismatched
	PEIG_RC_HDE("HDE",-100),	// hash not defined yet
	AIM_RC_RFM("RFM",-100),		// replica files mediated / backuped
	AIM_RC_RFE("RFE",-100),		// replica file error
	AIM_RC_RFC("RFC",-100),		// replica files collision
	AIM_RC_RRF("RRF",-100),		// replica is renewed from pcm file
	PEIG_RC_RSF("RSF",-100),	// replica is switched, but file is from previous state
	PEIG_RC_DPU("DPU",-100),	// parameter is already used


	// command codes
	PEIG_CC_CLOSE_PEIG("CC_CLP",-100),					// close peig window / (go to caller app) only for java
	PEIG_CC_SEND_VIA_CMD("CC_SCM",-100),				// send the data via the cmd
	PEIG_CC_OPEN_URL("CC_OUR",-100), 					// open URL in the default browser
	PEIG_CC_BACK_TO_QR("CC_BQR",-100), 					// go back to QR for the same method (could send more times the QR after SQR)
	PEIG_CC_BACK_TO_CALLER("CC_BCL",-100), 				// go back to cell for the same method
	PEIG_CC_CALL_PEIG_GUI("CC_CPG",-100),				// call peig with the get token with the msg code GUI
	PEIG_CC_OPEN_INTERNAL_BROWSER("CC_OIB",-100),		// call on the java was: carinalink==null, and usentip =0
	PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER("CC_OISB",-100),// call on the java was: carinalink!=null, and usentip =0

	/**
	 * create(int) never returns this constant or the next one, because 74 and 75 already resolve
	 * to AIM_RC_HCM and AIM_RC_HCD. Use create(String) for these two.
	 */
	AIM_RC_ORM("ORM",74),		// Out of ram memory
	AIM_RC_ORE("ORE",75),		// Out of resources exception
	// client replication return codes
	AIM_RC_PNE("PNE",-100),		// Push notification error
	AIM_RC_PNM("PNM",-100),		// Push notification missing key
	AIM_RC_PNR("PNR",-100),		// Push notification rejected key
	AIM_RC_SPM("SPM",-100),		// Secured push notification missing key
	AIM_RC_SPE("SPE",-100),		// Secured push notification error
	AIM_RC_SDO("SDO",-100),		// Server data missing on the other side server
	AIM_RC_WSN("WSN",-100),		// Worng sync number
	AIM_RC_STN("STN",-100),		// SynchNumber not found on the server during syncing
	AIM_RC_SRU("SRU",-100);		// Replica is updating
    
    private String value;
    /**
     * oldValue is not unique (-100, 67, 74 and 75 repeat), so not every constant survives a round
     * trip through create(int).
     */
    private int oldValue;

	private PeigReturnCode(String value, int oldValue){
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getValue() {
		return value;
	}
    
    public int getOldValue(){
        return this.oldValue;
    }

	/**
	 * This is a case-insensitive linear scan. Null or unmatched text yields PEIG_RC_UNKNOWN, never
	 * null. "unknown" also matches PEIG_RC_UNKNOWN through its own text.
	 */
	public static PeigReturnCode create(String text) {
        if (text != null) {
            for (PeigReturnCode x : PeigReturnCode.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PEIG_RC_UNKNOWN;
    }
    
    /**
     * Returns the first declared constant with this number. Any number not listed, for example 10
     * or 15, yields PEIG_RC_UNKNOWN.
     */
    public static PeigReturnCode create(int oldType){
        for (PeigReturnCode x : PeigReturnCode.values()) {
            if (oldType == x.getOldValue()) {
                return x;
            }
        }
        return PEIG_RC_UNKNOWN;
    }
}
