package config;

/**
 * Stand-in for the build's anonymous request-signing secrets, which are not in the tree.
 * The values are this build's own (a local key and base time, not the maker's), stored the way
 * auth.token.TokenGenerator reads them: AES/CBC with a PBKDF2-HMAC-SHA1 key (500 rounds) from the
 * pass phrase. The local server stand-in does not check the signature.
 */
public final class AnonymousConstants {

    public static final char[] ANONYMOUS_PASS_PHRASE = "local-signing-pass".toCharArray();

    public static final byte[] ANONYMOUS_KEY = new byte[] {124, 110, 59, -58, -118, 102, -45, 2, -54, 49, 126, -38, 29, 17, 64, -111, -13, -57, -53, -99, -84, -80, 24, -66, -80, -94, -112, -105, -49, 105, -14, -66};
    public static final byte[] ANONYMOUS_SALT = new byte[] {121, 98, 116, 94, 29, 32, 10, 85, 21, 100, 20, 26, 36, 89, -113, 125};
    public static final byte[] ANONYMOUS_IV = new byte[] {102, 79, -86, -115, 58, 106, -68, -74, -89, 73, 118, 54, 78, 71, -19, 4};

    public static final byte[] ANONYMOUS_BASE_TIME = new byte[] {76, 4, 123, 18, -119, -87, 114, 7, -18, -10, -9, 27, 3, 103, 30, -18, -52, -18, -88, -30, 122, -88, 126, -87, -88, 83, 112, -28, 53, 7, -9, 65};
    public static final byte[] ANONYMOUS_BASE_TIME_SALT = new byte[] {63, -113, -18, 18, 49, 51, 36, 68, 53, 13, 78, -63, -95, -10, 3, -118};
    public static final byte[] ANONYMOUS_BASE_TIME_IV = new byte[] {-79, -106, -109, 29, -103, -100, 47, -116, -90, 120, -13, 99, 79, -22, -95, 89};

    private AnonymousConstants() {
    }
}
