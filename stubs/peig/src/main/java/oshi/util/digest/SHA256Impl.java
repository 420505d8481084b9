/*
 * Stand-in for the SHA-256 helper of the patched OSHI build that the program's macOS volume
 * detector was written against (stock OSHI has no oshi.util.digest package).
 */
package oshi.util.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA256Impl {

    private SHA256Impl() {
    }

    public static byte[] encode(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
