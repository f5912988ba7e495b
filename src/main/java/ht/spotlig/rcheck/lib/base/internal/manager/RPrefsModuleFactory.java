/*
 * Supplies a new RPrefsModule on each get(), built from whatever Application its one Provider
 * returns at that call. The static newInstance does the same from an Application already in hand.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RPrefsModuleFactory implements Factory<RPrefsModule> {
  private final Provider<Application> applicationProvider;

  public RPrefsModuleFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RPrefsModule get() {
    return newInstance(applicationProvider.get());
  }

  public static RPrefsModuleFactory create(Provider<Application> applicationProvider) {
    return new RPrefsModuleFactory(applicationProvider);
  }

  public static RPrefsModule newInstance(Application application) {
    return new RPrefsModule(application);
  }
}
