package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers of the AimObjects (AO).
 */
public enum AOType {

    // do NOT change the order of these items!

    AO_UNKNOWN(null),

    /** identifier of the Initialization AimObject */
    AO_INIT("init"),

    /** identifier of the AimObject for AIM session Creation */
    AO_OPEN("open"),

    /** identifier of the AimObject for the first link
     * of AuthVector to the local PersonalObject and its AC-Signature modification in AIM
     */
    AO_CHANGE("change"),

    /** identifier of the AimObject for PersonalObject removing from AIM */
    AO_DELETE("delete"),

    /** identifier of the AimObject for the Reinitialization
     * or VersionUpgrade of the local PersonalObject of an existing AIM session.
     */
    AO_REINIT("reinit"),

    /** identifier of the AimObject for linking of the modified AuthVector
     * to the new PersonalObject and its AC-Signature modification in AIM
     */
    AO_RECHANGE("rechange"),

    /** identifier of the AimObject for linking of the modified AuthVector
     * to the new PersonalObject and DevicePublicKey and its Peig-Signature modification in AIM
     */
    AO_XUSE("exuse"),

    /** identifier of the AimObject for the OTP verification
     */
    AO_OTP_VERIFICATION("OTPverification"),

    /** identifier of the AimObject for the forced Reopening
     * of terminated or forcibly terminated session.
     */
    AO_FORCED_OPEN("forcedOpen"),

    /** identifier of the AimObject for linking of the modified AuthVector
     * to the new PersonalObject and DevicePublicKey and its Peig-Signature modification in AIM without session
     */
    AO_FORCED_XUSE("forcedExuse"),

    /** identifier of a special AimObject for automatic AC-Signature modification of AuthVector in AIM to amend the AuthVector
     * within a standard AiAuthentication AimObject without the requirement of PuIN to be entered into Peig */
    AIO_ACHANGE("autoChange"),

    /** identifier of a special AimObject for creating a trusted connection
     * between (typically two instances of) the Peig
     * during the building of AiM structures for Cross CyberKeys */
    AIO_SECONDARY_LINK("secondaryLink"),

    /** identifier of a special virtual AimObject of 'none' type */
    AIO_NONE("none"),

    /** identifier of a special AimObject for allowing the AppHome AIM to protect itself
     * via XUSE AimObject with unchanged AuthVector if the original CyberId
     * is already stored outside of Homeaim.
     */
    AIO_SECONDARY_XUSE("secondaryXuse");

    /**
     * Wire identifier of the AimObject. Only AO_UNKNOWN holds null, so a string never matches it
     * and it is returned only as the fallback.
     */
    private String value;

    AOType(String value) {
        this.value = value;
    }

    /**
     * Getter of AimObject Type value
     * @return - returns AimObject Type value
     */
    public String getValue() {
        // Callers can test the result of create against AO_UNKNOWN instead of checking for null.
        return value;
    }

    /**
     * Method to process an AimObject Type string into an AOType enumeration value
     * @param text - string containing AimObject Type string (its official identifier)
     * @return - enum value of AimObject or AOType.AO_UNKNOWN if there is no matching AOType enum value
     */
    public static AOType create(String text) {
        // Lookup ignores case, so "INIT", "Init" and "init" all give AO_INIT, and "exuse" gives
        // AO_XUSE. Null or unmatched text gives AO_UNKNOWN, never null or an exception.
        if (text != null) {
            for (AOType x : AOType.values()) {
                // equalsIgnoreCase returns false for a null argument, which is how the null value
                // of AO_UNKNOWN is skipped.
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return AO_UNKNOWN;
    }
}
