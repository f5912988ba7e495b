/*
 * Supplies the string key for a given Android context; EncryptedStore uses it for Blowfish.
 */
package app.storage;

import android.content.Context;

public interface KeyProvider {

    String getKey(Context context);
}
