/*
 * Maps wait-message codes to enum constants, with a case-insensitive lookup whose fallback is
 * WAIT_MESSAGE_UNKNOWN.
 */
package com.dralenia.operation;

public enum WaitMessage
{
    WAIT_MESSAGE_UNKNOWN(null),

    WAIT_MESSAGE_XW("XW");

    private String code;

    private WaitMessage(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Like the sibling enums, a null code yields WAIT_MESSAGE_UNKNOWN.
     */
    public static WaitMessage fromCode(String p)
    {
        // The null test sits inside the loop, so null input scans every constant without matching.
        for (WaitMessage result : copyValues())
        {
            if (p != null && p.equalsIgnoreCase(result.getCode()))
            {
                return result;
            }
        }
        return WaitMessage.WAIT_MESSAGE_UNKNOWN;
    }

    public static WaitMessage[] copyValues()
    {
        return values().clone();
    }

    /**
     * toString returns the code, so WAIT_MESSAGE_UNKNOWN prints as null.
     */
    @Override
    @Deprecated
    public final String toString()
    {
        return getCode();
    }
}
