package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() builds a new RPrefsModule from a fresh applicationProvider.get(). This factory keeps
 * no instance.
 */
public final class RPrefsModuleFactory implements e_2<RPrefsModule> {
  private final a_2<Application> applicationProvider;

  public RPrefsModuleFactory(a_2<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RPrefsModule get() {
    return newInstance(applicationProvider.get());
  }

  public static RPrefsModuleFactory create(a_2<Application> applicationProvider) {
    return new RPrefsModuleFactory(applicationProvider);
  }

  public static RPrefsModule newInstance(Application application) {
    return new RPrefsModule(application);
  }
}
