package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoModuleFactory implements Factory<UserInfoModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> configProvider;

  public UserInfoModuleFactory(Provider<Application> applicationProvider,
      Provider<Loggable> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UserInfoModule get() {
    // Both Providers are resolved on each call, and a new UserInfoModule is built every time. No
    // instance is kept by this factory.
    return newInstance(applicationProvider.get(), configProvider.get());
  }

  public static UserInfoModuleFactory create(Provider<Application> applicationProvider,
      Provider<Loggable> configProvider) {
    return new UserInfoModuleFactory(applicationProvider, configProvider);
  }

  public static UserInfoModule newInstance(Application application, Loggable config) {
    return new UserInfoModule(application, config);
  }
}
