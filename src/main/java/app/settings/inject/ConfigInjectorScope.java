/*
 * Member injector for SettingsFragment; instances come from an implementation of the nested
 * Factory.
 */
package app.settings.inject;

import app.injection2.SettingsFragment;
import dagger.android.AndroidInjector;

public interface ConfigInjectorScope  extends AndroidInjector<SettingsFragment>{

  interface Factory extends AndroidInjector.Factory<SettingsFragment> {
  }
}
