/*
 * Stand-in for the digest helper of the patched OSHI build that the program's macOS volume
 * detector was written against: a digest as lower-case hex, by the program's own array helper.
 */
package oshi.util.digest;

import com.dralenia.tools.Arrays;

public final class Util {

    private Util() {
    }

    public static String toString(byte[] digest) {
        return Arrays.bytesToHex(digest);
    }
}
