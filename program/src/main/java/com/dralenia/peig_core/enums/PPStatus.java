package com.dralenia.peig_core.enums;

/** Peig Program status */
public enum PPStatus {
    PP_STATUS_UNKNOWN(null),          // null
    PP_STATUS_ACTIVE("active"),       // active - Program is active
    PP_STATUS_QR_REFUSED("QRrefused"),// QRrefused - QR code was refused
    PP_STATUS_NO_ACTION("NoAction"),  // NoAction - no action
    PP_STATUS_ERROR("error");         // error - error

    private String value;

    private PPStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matching ignores case, so "qrrefused" gives PP_STATUS_QR_REFUSED. Null or an unlisted text
     * gives PP_STATUS_UNKNOWN.
     */
    public static PPStatus create(String text) {
        if (text != null) {
            for (PPStatus x : PPStatus.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PP_STATUS_UNKNOWN;
    }
}
