/*
 * Lists the ways an external application can start an AIM operation on PEIG, each tied to a short
 * label fixed at construction. getLabel returns that label, and copyValues returns the constants
 * in declaration order as an array the caller owns.
 */
package com.dralenia.operation;

/**
 * Ways of running AIM operation on PEIG from an external application
 */
public enum PeigInputType {

    /**
     * unknown input type
     */
    PEIG_INP_TYPE_UNKNOWN               (""),

    PEIG_INP_TYPE_COMMAND_LINE          ("CML"),
    
    PEIG_INP_TYPE_URI_SCHEMA            ("URI"),

    PEIG_INP_TYPE_DESKTOP_URI_SCHEMA    ("DURI"),

    PEIG_INP_TYPE_IOS_URI_SCHEMA        ("IURI"),

    PEIG_INP_TYPE_ANDROID_URI_SCHEMA    ("AURI"),

    // QR code inputs
    PEIG_INP_TYPE_QR_CODE               ("QR"),

    PEIG_INP_TYPE_ANDROID_QR_CODE       ("AQR"),

    PEIG_INP_TYPE_IOS_QR_CODE           ("IQR"),

    PEIG_INP_TYPE_EXTERNAL_ANDROID_QR_CODE  ("EAQR"),

    PEIG_INP_TYPE_EXTERNAL_IOS_QR_CODE  ("EIQR"),

    PEIG_INP_TYPE_STATIC_ANDROID_QR_CODE  ("SAQR"),

    PEIG_INP_TYPE_STATIC_IOS_QR_CODE    ("SAQR"),
 
    PEIG_INP_TYPE_ANDROID_NATIVE        ("ANC"),

    PEIG_INP_TYPE_IOS_NATIVE            ("INC"),

    PEIG_INP_TYPE_IOS_PUSH_NOTIFICATION ("IPN"),

    PEIG_INP_TYPE_ANDROID_PUSH_NOTIFICATION("APN"),

    PEIG_INP_TYPE_LOCAL                 ("LOC"),

    PEIG_INP_TYPE_TLS_EXPORT            ("TLS"),

    PEIG_INP_TYPE_PEIG_GUI              ("GUI"),

    PEIG_INP_TYPE_INTERNAL_BROWSER      ("IBR");

    //** ----------------------------------------------------------------------------------------------- **

   /**
     *
     * @return copy of the enum values
     */
    public static PeigInputType[] copyValues() {
        // The clone is a second copy of the array values() already builds, so changes made by one
        // caller do not reach other callers.
        return PeigInputType.values().clone();
    }

    /**
     *
     * @return input type label
     */
    public final String getLabel()
            { return label; }

//===========================================================
    private String label;

    /**
     * The label is assigned only here and the enum has no setter, so each constant keeps the same
     * label for the life of the program.
     */
    PeigInputType(String label) {
        this.label = label;
    }
}
