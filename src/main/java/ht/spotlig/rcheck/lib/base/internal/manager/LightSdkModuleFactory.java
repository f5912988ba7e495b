/*
 * Supplies LightSdkModule instances for dependency injection; each get call passes the current
 * Application and RPrefsModule from the two providers to the module's constructor.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LightSdkModuleFactory implements Factory<LightSdkModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<RPrefsModule> rPrefsProvider;

  public LightSdkModuleFactory(
      Provider<Application> applicationProvider, Provider<RPrefsModule> rPrefsProvider) {
    this.applicationProvider = applicationProvider;
    this.rPrefsProvider = rPrefsProvider;
  }

  public static LightSdkModuleFactory create(
      Provider<Application> applicationProvider, Provider<RPrefsModule> rPrefsProvider) {
    return new LightSdkModuleFactory(applicationProvider, rPrefsProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies; get delegates here.
   */
  public static LightSdkModule newInstance(Application application, RPrefsModule rPrefs) {
    return new LightSdkModule(application, rPrefs);
  }

  @Override
  public LightSdkModule get() {
    return newInstance(applicationProvider.get(), rPrefsProvider.get());
  }
}
