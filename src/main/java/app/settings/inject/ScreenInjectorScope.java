package app.settings.inject;

import app.injection2.SettingsFragment2;
import dagger.android.AndroidInjector;

/**
 * Injector for SettingsFragment2, created through its nested Factory.
 */
public interface ScreenInjectorScope extends AndroidInjector<SettingsFragment2> {

   interface Factory extends AndroidInjector.Factory<SettingsFragment2> {
  }
}
