package com.teamdev.jxbrowser.internal;

import java.util.Objects;

/**
 * The exit code of the engine's process. The licence codes are those the process ends with when
 * it refuses the licence key it was given at the connection's handshake.
 */
public final class ExitCode {

    public static final ExitCode OK = new ExitCode(0);
    public static final ExitCode NO_LICENSE = new ExitCode(10);
    public static final ExitCode EXPIRED_LICENSE = new ExitCode(11);
    public static final ExitCode EXPIRED_EVALUATION_LICENSE = new ExitCode(12);
    public static final ExitCode INVALID_LICENSE_PRODUCT_NAME = new ExitCode(13);
    public static final ExitCode INVALID_LICENSE_PRODUCT_BINDING = new ExitCode(14);
    public static final ExitCode INVALID_LICENSE_CONTENT = new ExitCode(15);

    private final int value;

    private ExitCode(int value) {
        this.value = value;
    }

    public static ExitCode of(int value) {
        return new ExitCode(value);
    }

    public int value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExitCode && ((ExitCode) o).value == value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
