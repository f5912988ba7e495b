/*
 * Supplies a UserInfoModule built from an Application and a Loggable error handler, both taken
 * from Providers fixed at construction. The create method wraps the constructor. The static
 * newInstance builds the module from values that are already resolved, so code can make one
 * without any Provider.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoModuleFactory implements Factory<UserInfoModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> errorHandlerProvider;

  public UserInfoModuleFactory(Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public UserInfoModule get() {
    // Both Providers are resolved on each call, and a new UserInfoModule is built every time. No
    // instance is kept by this factory.
    return newInstance(applicationProvider.get(), errorHandlerProvider.get());
  }

  public static UserInfoModuleFactory create(Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider) {
    return new UserInfoModuleFactory(applicationProvider, errorHandlerProvider);
  }

  /**
   * Arguments go to the UserInfoModule constructor unchanged and in the same order.
   */
  public static UserInfoModule newInstance(Application application, Loggable errorHandler) {
    return new UserInfoModule(application, errorHandler);
  }
}
