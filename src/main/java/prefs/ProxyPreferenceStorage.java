package prefs;

import android.content.Context;

import app.storage.EncryptedStore;
import app.storage.PersistentMap;

/**
 * Keeps an EncryptedStore value in the private app file named prefName (a PersistentMap), apart
 * from the shared preferences.
 */
public class ProxyPreferenceStorage implements EncryptedStore.LocationProvider {

    @Override
    public void clear(Context context, String prefName, String prefKey) {
        new PersistentMap(prefName, context).remove(prefKey);
    }

    @Override
    public String read(Context context, String prefName, String prefKey) {
        return new PersistentMap(prefName, context).get(prefKey, null);
    }

    @Override
    public String store(Context context, String prefName, String prefKey, String value) {
        new PersistentMap(prefName, context).put(prefKey, value);
        return value;
    }
}
