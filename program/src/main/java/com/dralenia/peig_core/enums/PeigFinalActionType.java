package com.dralenia.peig_core.enums;

/**
 * Action that is executed at the end of PEIG run.
 */
public enum PeigFinalActionType {
    /**
     * These constants have no string codes. Name and ordinal are their only identifiers, so
     * renaming or reordering changes them.
     */
    UNKNOWN,
    NOTHING_TO_DO,
    BACK_TO_READER,
    BACK_TO_CALLER,
    CLOSE_PEIG,
    SEND_URL_CMD,
    OPEN_URL,
    USE_PEIG_GUI,
    OPEN_INTERNAL_BROWSER,
    OPEN_SECURED_INTERNAL_BROWSER,
    VERSION_3_1_COMPATIBILITY,
    ERROR_PROCESSOR_CONTROL;
}
