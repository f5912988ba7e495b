/*
 * Signs a message with HMAC-SHA1 and returns the digest as lowercase hex, which is 40 characters
 * for SHA-1's 20 bytes, or an empty string if the algorithm lookup, the key or the encoding fails.
 */
package api.repository;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
    private static final String ALGO = "HmacSHA1";

    // Lowercase hex, high nibble first.
    private static String toHex(byte[] data) {
        final StringBuilder sb = new StringBuilder();

        for (byte b : data) {
            for (int j = 0; j < 2; j++) {
                // For j = 0 the shift is 4 and picks the high nibble, and for j = 1 it is 0 and
                // picks the low one. The mask drops the sign bits the byte gains on widening, so
                // 0xAF (-81) gives 0xA and then 0xF, written as af.
                int halfByte = (b >>> (1 - j) * 4) & 0x0F;

                if (halfByte >= 0 && halfByte <= 9) {
                    sb.append((char) ('0' + halfByte));
                } else {
                    sb.append((char) ('a' + (halfByte - 10)));
                }
            }
        }

        return sb.toString();
    }

    private static byte[] hmac(final byte[] key, final String message, final String algo)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        final SecretKeySpec signingKey = new SecretKeySpec(key, algo);
        final Mac mac = Mac.getInstance(algo);
        mac.init(signingKey);
        // getBytes replaces characters outside ASCII with '?' before signing.
        return mac.doFinal(message.getBytes("ASCII"));
    }

    public static String sign(byte[] key, String message) {
        try {
            return toHex(hmac(key, message, ALGO));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            return "";
        }
    }
}
