package app.crypto;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.storage.KeyProvider;

/**
 * Derives the EncryptedStore key from a pass phrase with PBKDF2, salted with the app's package
 * name, so each app install of the same package derives the same key. Derived once, then kept.
 */
public class KeyDeriver implements KeyProvider {

    private final char[] passPhrase;
    private final int iterations;
    private final String salt;
    private String key;

    public KeyDeriver(char[] passPhrase, int iterations, Context context) {
        this.passPhrase = passPhrase;
        this.iterations = iterations;
        this.salt = context.getPackageName();
    }

    @Override
    public synchronized String getKey(Context context) {
        if (key == null) {
            try {
                PBEKeySpec spec = new PBEKeySpec(passPhrase, salt.getBytes(StandardCharsets.UTF_8), iterations, 128);
                byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                StringBuilder hex = new StringBuilder();
                for (byte b : bytes) {
                    hex.append(String.format("%02x", b));
                }
                key = hex.toString();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return key;
    }
}
