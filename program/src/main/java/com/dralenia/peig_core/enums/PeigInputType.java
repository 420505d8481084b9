/*
 * Names the Peig input sources, each with a short code. create(String) finds the constant whose
 * code equals the text while ignoring case, and gives PEIG_INP_TYPE_UNKNOWN for null or unmatched
 * text.
 */
package com.dralenia.peig_core.enums;

public enum PeigInputType {
    PEIG_INP_TYPE_UNKNOWN(""),                      // Unknown Peig Input Type
    PEIG_INP_TYPE_COMMAND_LINE("CML"),
    PEIG_INP_TYPE_URI_SCHEMA("URI"),
    PEIG_INP_TYPE_DESKTOP_URI_SCHEMA("DURI"),
    PEIG_INP_TYPE_IOS_URI_SCHEMA("IURI"),
    PEIG_INP_TYPE_ANDROID_URI_SCHEMA("AURI"),
    PEIG_INP_TYPE_QR_CODE("QR"),
    PEIG_INP_TYPE_ANDROID_QR_CODE("AQR"),
    PEIG_INP_TYPE_IOS_QR_CODE("IQR"),
    PEIG_INP_TYPE_EXTERNAL_ANDROID_QR_CODE("EAQR"),
    PEIG_INP_TYPE_EXTERNAL_IOS_QR_CODE("EIQR"),
    PEIG_INP_TYPE_STATIC_ANDROID_QR_CODE("SAQR"),
    PEIG_INP_TYPE_STATIC_IOS_QR_CODE("SAQR"),
    PEIG_INP_TYPE_ANDROID_NATIVE("ANC"),
    PEIG_INP_TYPE_IOS_NATIVE("INC"),
    PEIG_INP_TYPE_IOS_PUSH_NOTIFICATION("IPN"),
    PEIG_INP_TYPE_ANDROID_PUSH_NOTIFICATION("APN"),
    PEIG_INP_TYPE_LOCAL("LOC"),
    PEIG_INP_TYPE_TLS_EXPORT("TLS"),
    PEIG_INP_TYPE_PEIG_GUI("GUI"),
    PEIG_INP_TYPE_INTERNAL_BROWSER("IBR");

    private String value;

    private PeigInputType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans in declaration order and returns the first constant whose code matches, so the order
     * of the constants decides the result whenever two of them carry the same code; for example,
     * create("qr") returns PEIG_INP_TYPE_QR_CODE.
     */
    public static PeigInputType create(String text) {
        if (text != null) {
            for (PeigInputType x : PeigInputType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PEIG_INP_TYPE_UNKNOWN;
    }


}
