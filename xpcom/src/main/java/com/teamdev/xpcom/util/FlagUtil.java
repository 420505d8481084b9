package com.teamdev.xpcom.util;

/**
 * Contains a few utils for working with flags. XUL is full with them.
 */
public final class FlagUtil {
    /**
     * Checks if the <code>bitfield</code> has a particular <code>flag</code>.
     *
     * @param bitfield any number
     * @param flag     flag to test
     * @return true if <code>bitfield</code> has the <code>flag</code> flag.
     */
    public static boolean includesFlags(long bitfield, long flag) {
        // Every bit of flag must be set: 6 & 3 is 2, not 3, so the result is false. A zero flag
        // always gives true.
        return ((bitfield & flag) == flag);
    }
}
