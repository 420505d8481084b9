package com.teamdev.jxbrowser.chromium.events;

/**
 * The network error a failed load reports, by the engine's error code.
 */
public enum NetError {
    IO_PENDING(-1),
    FAILED(-2),
    ABORTED(-3),
    INVALID_ARGUMENT(-4),
    INVALID_HANDLE(-5),
    FILE_NOT_FOUND(-6),
    TIMED_OUT(-7),
    FILE_TOO_BIG(-8),
    UNEXPECTED(-9),
    ACCESS_DENIED(-10),
    NOT_IMPLEMENTED(-11),
    INSUFFICIENT_RESOURCES(-12),
    OUT_OF_MEMORY(-13),
    CONNECTION_CLOSED(-100),
    CONNECTION_RESET(-101),
    CONNECTION_REFUSED(-102),
    CONNECTION_ABORTED(-103),
    CONNECTION_FAILED(-104),
    NAME_NOT_RESOLVED(-105),
    INTERNET_DISCONNECTED(-106),
    SSL_PROTOCOL_ERROR(-107),
    ADDRESS_INVALID(-108),
    ADDRESS_UNREACHABLE(-109),
    CONNECTION_TIMED_OUT(-118),
    INVALID_URL(-300),
    DISALLOWED_URL_SCHEME(-301),
    UNKNOWN_URL_SCHEME(-302),
    TOO_MANY_REDIRECTS(-310),
    EMPTY_RESPONSE(-324);

    private final int value;

    NetError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The error of the given code; a code this list does not name counts as a generic failure.
     */
    public static NetError valueOf(int value) {
        for (NetError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return FAILED;
    }
}
