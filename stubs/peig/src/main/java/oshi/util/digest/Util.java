/*
 * Stand-in for the digest helper of the patched OSHI build that the program's macOS volume
 * detector was written against: a digest as lower-case hex.
 */
package oshi.util.digest;

public final class Util {

    private Util() {
    }

    public static String toString(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
