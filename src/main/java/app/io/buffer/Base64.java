/*
 * Builds the standard Base64 alphabet once, at class load, as a 64-byte table of the alphabet
 * string's UTF-8 bytes.
 */
package app.io.buffer;

public final class Base64 {
    public static final byte[] BASE64_ENCODE_TABLE;

    static {
        ByteString.Companion companion = ByteString.Companion;
        BASE64_ENCODE_TABLE = companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        // The URL-safe alphabet is encoded but not stored.
        companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
