/*
 * Stand-in for the SHA-256 helper of the patched OSHI build that the program's macOS volume
 * detector was written against (stock OSHI has no oshi.util.digest package): hands on to the
 * program's own SHA-256 helper.
 */
package oshi.util.digest;

public final class SHA256Impl {

    private SHA256Impl() {
    }

    public static byte[] encode(byte[] data) {
        return com.dralenia.security.provider.crypto.SHA256Impl.encode(data);
    }
}
