package ht.spotlig.rcheck.modules.settings;

/**
 * Marks a screen that changes the user's settings (the lock-screen popup's switches).
 */
public interface SettingsListener {
}
