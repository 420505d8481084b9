/*
 * Defines return and command codes, each constant carrying one short string code. fromCode turns
 * an incoming string into a constant by a case-insensitive linear scan in declaration order and
 * falls back to PEIG_RC_UNKNOWN. getCode gives the string back for output. copyValues hands out a
 * separate array of all constants.
 */
package com.dralenia.operation;

public enum ReturnCode
{
    PEIG_RC_UNKNOWN("UNKNOWN"),
    PEIG_RC_OK("OK"),
    PEIG_RC_ERR("ERR"),
    PEIG_RC_UV("UV"),
    PEIG_RC_USP("USP"),
    PEIG_RC_DI("DI"),
    PEIG_RC_UPR("UPR"),
    PEIG_RC_CR("CR"),
    PEIG_RC_UI("UI"),
    PEIG_RC_MI("MI"),
    PEIG_RC_VI("VI"),
    PEIG_RC_USSP("USSP"),
    PEIG_RC_NEO("NEO"),
    PEIG_RC_UOP("UOP"),
    PEIG_RC_NER("NER"),
    PEIG_RC_NAU("NAU"),
    PEIG_RC_NU("NU"),
    PEIG_RC_NTD("NTD"),
    PEIG_RC_DR("DR"),
    PEIG_RC_SPE("SPE"),
    PEIG_RC_EOP("EOP"),
    PEIG_RC_LFM("LFM"),
    PEIG_RC_URM("URM"),
    PEIG_RC_BLR("BLR"),
    PEIG_RC_COR("COR"),
    PEIG_RC_RCR("RCR"),
    PEIG_RC_WFC("WFC"),
    PEIG_RC_DLV("DLV"),
    PEIG_RC_NAP("NAP"),
    PEIG_RC_KO("KO"),
    PEIG_RC_CNS("CNS"),
    AIM_RC_UU("UU"),
    AIM_RC_UUS("UUS"),
    AIM_RC_UTL("UTL"),
    AIM_RC_DLN("DLN"),
    AIM_RC_UCC("UCC"),
    AIM_RC_NOP("NOP"),
    AIM_RC_STO("STO"),
    AIM_RC_PTO("PTO"),
    AIM_RC_UIL("UIL"),
    AIM_RC_ILM("ILM"),
    AIM_RC_ISE("ISE"),
    AIM_RC_NSA("NSA"),
    /**
     * The stored code is PPNP, so fromCode("PNP") finds no match and returns PEIG_RC_UNKNOWN; only
     * "PPNP" resolves to this constant.
     */
    AIM_RC_PNP("PPNP"),
    AIM_RC_NS("NS"),
    AIM_RC_CTO("CTO"),
    AIM_RC_LI("LI"),
    AIM_RC_DMR("DMR"),
    AIM_RC_UMR("UMR"),
    AIM_RC_CMR("CMR"),
    AIM_RC_MRC("MRC"),
    PEIG_RC_AU("AU"),
    AIM_RC_MET("MET"),
    AIM_RC_MCT("MCT"),
    AIM_RC_MRR("MRR"),
    AIM_RC_NFM("NFM"),
    AIM_RC_SLP("SLP"),
    AIM_RC_DLQ("DLQ"),
    AIM_RC_PIS("PIS"),
    AIM_RC_BKA("BKA"),
    AIM_RC_SLP_TLS("SPT"),
    AIM_RC_DLQ_TLS("DQT"),
    AIM_RC_WAIT_FOR_BINDING_KEY_TLS("WBK"),
    AIM_RC_DLQ_CERT("DQC"), AIM_RC_DLQ_CERT0("DQC0"), AIM_RC_DLQ_CERT2("DQC2"), AIM_RC_DLQ_CERT3("DQC3"),
    AIM_RC_BIM("BIM"), AIM_RC_BEE("BEE"), AIM_RC_UBM("UBM"), AIM_RC_MAD("MAD"), AIM_RC_BTO("BTO"), AIM_RC_PCD("PCD"), AIM_RC_ADM("ADM"), AIM_RC_AAF("AAF"), AIM_RC_PAF("PAF"),
    AIM_RC_ACI("ACI"), AIM_RC_CAF("CAF"),
    PEIG_RC_LLF("LLF"),
    PEIG_RC_ULF("ULF"),
    PEIG_RC_SLS("SLS"),
    PEIG_RC_ALF("ALF"),
    PEIG_RC_ULT("ULT"),
    PEIG_RC_DLI("DLI"),
    PEIG_RC_NLF("NLF"),
    PEIG_RC_ICF("ICF"),
    PEIG_RC_NTE("NTE"),
    PEIG_RC_SCE("SCE"),
    PEIG_RC_PNA("PNA"),
    AIM_RC_HCM("HCM"),
    AIM_RC_HCD("HCD"),
    PEIG_RC_SUV("SUV"),
    PEIG_RC_OPV("OPV"),
    PEIG_RC_USF("USF"),
    PEIG_RC_BLS("BLS"),
    PEIG_RC_UTR("UTR"),
    /**
     * Deprecated constants still take part in the fromCode scan, so their codes keep resolving.
     */
    @Deprecated
    PEIG_RC_GRR("GRR"),
    PEIG_RC_DGR("DGR"),
    @Deprecated
    PEIG_RC_LRD("LRD"),
    PEIG_RC_WLF("WLF"),
    PEIG_RC_DBI("DBI"),
    PEIG_RC_DAI("DAI"),
    PEIG_RC_UFO("UFO"),
    AIM_RC_ASE("ASE"),
    AIM_RC_RSE("RSE"),
    PEIG_RC_DSV("DSV"),
    PEIG_RC_FLS("FLS"),
    PEIG_RC_RLI("RLI"),
    AIM_RC_WTO("WTO"),
    PEIG_RC_REP("REP"),
    PEIG_RC_IDP("IDP"),
    PEIG_RC_REV("REV"),
    PEIG_RC_NIL("NIL"),
    AIM_RC_IFF("IFF"),
    PEIG_RC_NOL("NOL"),
    PEIG_RC_LCI("LCI"),
    PEIG_RC_FAD("FAD"),
    AIM_RC_HAR("HAR"),
    PEIG_RC_PIR("PIR"),
    AIM_RC_RIM("RIM"),
    AIM_RC_RBE("RBE"),
    PEIG_RC_NBR("NBR"),
    PEIG_RC_RHE("RHE"),
    PEIG_RC_RHM("RHM"),
    PEIG_RC_HDE("HDE"),
    AIM_RC_RFM("RFM"),
    AIM_RC_RFE("RFE"),
    AIM_RC_RFC("RFC"),
    AIM_RC_RRF("RRF"),
    PEIG_RC_RSF("RSF"),
    PEIG_RC_DPU("DPU"),
    /**
     * These codes have a CC_ prefix with an underscore, so they cannot equal any of the plain
     * letter codes above.
     */
    PEIG_CC_CLOSE_PEIG("CC_CLP"),
    PEIG_CC_SEND_VIA_CMD("CC_SCM"),
    PEIG_CC_OPEN_URL("CC_OUR"),
    PEIG_CC_BACK_TO_QR("CC_BQR"),
    PEIG_CC_BACK_TO_CALLER("CC_BCL"),
    PEIG_CC_CALL_PEIG_GUI("CC_CPG"),
    PEIG_CC_OPEN_INTERNAL_BROWSER("CC_OIB"),
    PEIG_CC_OPEN_INTERNAL_SECURED_BROWSER("CC_OISB"),
    AIM_RC_ORM("ORM"),
    AIM_RC_ORE("ORE"),
    AIM_RC_PNE("PNE"),
    AIM_RC_PNM("PNM"),
    AIM_RC_PNR("PNR"),
    AIM_RC_SPM("SPM"),
    /**
     * SPE is also the code of PEIG_RC_SPE, declared earlier; fromCode returns the first match in
     * declaration order, so "SPE" yields PEIG_RC_SPE and never this constant.
     */
    AIM_RC_SPE("SPE"),
    AIM_RC_SDO("SDO"),
    AIM_RC_WSN("WSN"),
    AIM_RC_STN("STN"),
    AIM_RC_SRU("SRU")
    ;

    /**
     * Set once by the constructor and never reassigned.
     */
    private String code;

    private ReturnCode(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Every call scans values() from the start, so the cost grows with the number of constants;
     * for example "ok" and "OK" both return PEIG_RC_OK.
     */
    public static ReturnCode fromCode(String p)
    {
        if (p != null)
        {
            for (ReturnCode result : values())
            {
                if (p.equalsIgnoreCase(result.getCode()))
                {
                    return result;
                }
            }
        }
        return ReturnCode.PEIG_RC_UNKNOWN;
    }

    /**
     * values() already builds a new array per call, and the clone adds a second copy; callers may
     * change the returned array without affecting the constants or other callers.
     */
    public static ReturnCode[] copyValues()
    {
        return values().clone();
    }
}
