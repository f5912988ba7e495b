/*
 * Stored values are Blowfish ciphertext rendered as comma-separated numbers. setValue encrypts
 * once, writes the text to each provider whose key bit is in the location mask and clears the
 * value from the rest; getValue tries the selected providers in ascending key order and returns
 * the first that reads and decrypts. Every read, write and clear walks the providers that
 * registerProviders fills in the constructor.
 */
package app.storage;

import android.content.Context;
import android.util.SparseArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util2.Logger;
import prefs.ProxyPreferenceStorage;
import prefs.SharedPreferenceStorage;

/**
 * Holds one string value, Blowfish-encrypted with the key from keyProvider, in every storage
 * provider selected by the location bit mask. The decrypted value is cached after the first
 * successful read or set.
 */
public class EncryptedStore {

    protected static final String TAG = "a";

    /**
     * Keys are single location bits, 1 and 4, tested with & against a mask.
     */
    private final SparseArray<LocationProvider> providers = new SparseArray<>();
    private final KeyProvider keyProvider;
    private final String prefName;
    /**
     * Location mask: 5 selects both providers, 1 only the key-1 one, 0 none.
     */
    private final int location;
    /**
     * Cached plaintext; null until a read or set succeeds, and again after a failed write or a
     * null set.
     */
    private String value;
    private final String prefKey;

    public EncryptedStore(String prefName, KeyProvider keyProvider, String prefKey, int location) {
        this.prefName = prefName;
        this.keyProvider = keyProvider;
        this.prefKey = prefKey;
        this.location = location;
        this.registerProviders();
    }

    private void clearLocations(Context context, String prefName, String prefKey, int location) {
        int key;
        LocationProvider provider;
        int i = 0;
        while (i < this.providers.size()) {
            key = this.providers.keyAt(i);
            provider = this.providers.get(key);
            if ((key & location) != 0) {
                provider.clear(context, prefName, prefKey);
            }
            i++;
        }
    }

    /**
     * Each byte is shifted into 0..255 and followed by a comma, so {-128, 0, 127} becomes
     * "0,128,255," with a trailing comma.
     */
    private static String bytesToCsv(byte[] value) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : value) {
            stringBuilder.append(b + 128);
            stringBuilder.append(',');
        }
        return stringBuilder.toString();
    }

    private static byte[] encryptBlowfish(String key, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "Blowfish"));
        return cipher.doFinal(value.getBytes());
    }

    private String decrypt(Context context, String prefName, String prefKey, int location) {
        int key;
        // Unlike write, a failing provider does not end the search: errors are logged and the next
        // selected provider is tried; null means none yielded a value.
        for (int i = 0; i < this.providers.size(); i++) {
            key = this.providers.keyAt(i);
            if ((location & key) != 0) {
                String encryptedValue = this.providers.get(key).read(context, prefName, prefKey);
                if (encryptedValue != null) {
                    try {
                        byte[] encryptedBytes = parseCsvBytes(encryptedValue);
                        return decryptBlowfish(this.keyProvider.getKey(context), encryptedBytes);
                    } catch (Throwable e) {
                        Logger.error(TAG, "Error in decrypt (location=" + key + ").");
                        Logger.error(TAG, e.toString());
                    }
                }
            }
        }
        return null;
    }

    private static String decryptBlowfish(String key, byte[] encryptedValue) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "Blowfish"));
        return new String(cipher.doFinal(encryptedValue));
    }

    private void registerProviders() {
        this.providers.put(1, new SharedPreferenceStorage());
        this.providers.put(4, new ProxyPreferenceStorage());
    }

    private boolean write(Context context, String prefName, String prefKey, String storedValue, int location) {
        String encryptedValue;
        try {
            // Encrypting happens once, before any provider is touched; if it fails nothing is
            // stored or cleared and false is returned.
            encryptedValue = bytesToCsv(encryptBlowfish(this.keyProvider.getKey(context), storedValue));
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return false;
        }
        boolean success = true;
        for (int i = 0; i < this.providers.size(); i++) {
            int key = this.providers.keyAt(i);
            if ((location & key) != 0) {
                try {
                    this.providers.get(key).store(context, prefName, prefKey, encryptedValue);
                } catch (Exception e) {
                    Logger.error(TAG, "Error in encrypt (location=" + key + ").");
                    // One failing provider makes the result false, yet the loop still writes the
                    // rest.
                    success = false;
                }
            } else if (this.providers.get(key).read(context, prefName, prefKey) != null) {
                this.providers.get(key).clear(context, prefName, prefKey);
            }
        }
        return success;
    }

    private static byte[] parseCsvBytes(String value) {
        // Limit 0 drops trailing empty strings, so the trailing comma from bytesToCsv adds no
        // element: "0,128,255," yields {-128, 0, 127}. A non-number throws, which decrypt catches.
        String[] ints = value.split(",", 0);
        byte[] bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            bytes[i] = (byte) (Integer.valueOf(ints[i]).intValue() - 128);
        }
        return bytes;
    }

    public String getValue(Context context, String defaultValue) {
        // Only a non-null cache short-cuts; a missing value is not cached, so every later call
        // reads the providers again until one has it.
        if (this.value != null) {
            return this.value;
        }
        this.value = decrypt(context, this.prefName, this.prefKey, this.location);
        return this.value == null ? defaultValue : this.value;
    }

    public void setValue(Context context, String value) {
        if (value == null) {
            // A null value clears only the selected providers, leaving unselected ones alone,
            // unlike write.
            clearLocations(context, this.prefName, this.prefKey, this.location);
        } else {
            Logger.debug(TAG, "set " + this.prefKey + " " + this.location);
            if (!write(context, this.prefName, this.prefKey, value, this.location)) {
                this.value = null;
                return;
            }
        }
        // The cache is updated only when write succeeds; a failed write clears it. Setting null
        // clears the cache too, so getValue reads the providers again.
        this.value = value;
    }

    public interface LocationProvider {
        void clear(Context context, String prefName, String prefKey);

        String read(Context context, String prefName, String prefKey);

        String store(Context context, String prefName, String prefKey, String value);
    }

}
