package com.teamdev.jxbrowser.chromium;

/**
 * A script number, read as the Java number type the caller needs.
 */
public final class JSNumber {
    private final double value;

    JSNumber(double value) {
        this.value = value;
    }

    public double getDouble() {
        return value;
    }

    public float getFloat() {
        return (float) value;
    }

    public long getLong() {
        return (long) value;
    }

    public int getInteger() {
        return (int) value;
    }

    public short getShort() {
        return (short) value;
    }

    public byte getByte() {
        return (byte) value;
    }
}
