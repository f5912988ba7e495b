package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.EncryptedStore;

/**
 * A place of an encrypted store's value: in the preferences file named after the store.
 */
public final class SharedPreferenceStorage implements EncryptedStore.LocationProvider {

    private static SharedPreferences preferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    @Override
    public void clear(Context context, String prefName, String prefKey) {
        preferences(context, prefName).edit().remove(prefKey).apply();
    }

    @Override
    public String read(Context context, String prefName, String prefKey) {
        return preferences(context, prefName).getString(prefKey, null);
    }

    @Override
    public String store(Context context, String prefName, String prefKey, String value) {
        preferences(context, prefName).edit().putString(prefKey, value).apply();
        return value;
    }
}
