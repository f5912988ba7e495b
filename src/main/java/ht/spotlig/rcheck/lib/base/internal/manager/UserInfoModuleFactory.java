package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoModuleFactory implements e_2<UserInfoModule> {
  private final a_2<Application> applicationProvider;

  private final a_2<Loggable> configProvider;

  public UserInfoModuleFactory(a_2<Application> applicationProvider,
      a_2<Loggable> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  @Override
  public UserInfoModule get() {
    // Both a_2s are resolved on each call, and a new UserInfoModule is built every time. No
    // instance is kept by this factory.
    return newInstance(applicationProvider.get(), configProvider.get());
  }

  public static UserInfoModuleFactory create(a_2<Application> applicationProvider,
      a_2<Loggable> configProvider) {
    return new UserInfoModuleFactory(applicationProvider, configProvider);
  }

  public static UserInfoModule newInstance(Application application, Loggable config) {
    return new UserInfoModule(application, config);
  }
}
