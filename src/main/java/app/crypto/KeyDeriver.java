package app.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.storage.KeyProvider;

/**
 * Derives the storage key from a seed with PBKDF2, salted with the app's package name, and keeps it
 * once derived. The key is given as hex text.
 */
public final class KeyDeriver implements KeyProvider {

    private final char[] seed;
    private final int iterations;
    private final Context context;
    private String key;

    public KeyDeriver(char[] seed, int iterations, Context context) {
        this.seed = seed;
        this.iterations = iterations;
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized String getKey(Context ignored) {
        if (key == null) {
            try {
                byte[] salt = context.getPackageName().getBytes("UTF-8");
                byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                        .generateSecret(new PBEKeySpec(seed, salt, iterations, 128)).getEncoded();
                StringBuilder hex = new StringBuilder();
                for (byte b : derived) {
                    hex.append(String.format("%02x", b));
                }
                key = hex.toString();
            } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return key;
    }
}
