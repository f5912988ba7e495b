/*
 * Implements the key-value store contract on Android SharedPreferences, passing reads straight
 * through and making writes through an editor.
 */
package app.config;

import contracts.KeyValueStore;

import android.content.SharedPreferences;

public final class SharedPreferencesStore implements KeyValueStore {
    public static final Companion Companion = new Companion();
    public final SharedPreferences preferences;

    public SharedPreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    @Override
    public boolean remove(String key) {
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return this.preferences.edit().remove(key).commit();
    }

    @Override
    public void putLong(String key, long value) {
        // apply updates memory at once and persists asynchronously, so no success result is
        // available.
        this.preferences.edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public static final class Companion {
    }
}
