/*
 * Holds the single word unlimited, the same text that SecurityParameters.toElement tests its limit
 * fields against.
 */
package com.dralenia.protocol;

public enum UnlimitedLimit
{
    UNLIMITED("unlimited");

    private final String value;

    public final String getValue()
    {
        return value;
    }

    UnlimitedLimit(String value)
    {
        this.value = value;
    }
}
