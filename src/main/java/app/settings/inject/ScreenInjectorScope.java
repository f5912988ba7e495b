package app.settings.inject;

import app.injection2.SettingsRootFragment;
import dagger.android.AndroidInjector;

/**
 * Injector for SettingsRootFragment, created through its nested Factory.
 */
public interface ScreenInjectorScope extends AndroidInjector<SettingsRootFragment> {

   interface Factory extends AndroidInjector.Factory<SettingsRootFragment> {
  }
}
