/*
 * Supplies MyLocationModule instances for dependency injection; get reads the Application provider
 * each time and passes the value to newInstance, which calls the one-argument constructor.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyLocationModuleFactory implements Factory<MyLocationModule> {
  private final Provider<Application> applicationProvider;

  /**
   * Only the provider is stored; the Application is not requested until get.
   */
  public MyLocationModuleFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static MyLocationModuleFactory create(Provider<Application> applicationProvider) {
    return new MyLocationModuleFactory(applicationProvider);
  }

  public static MyLocationModule newInstance(Application application) {
    return new MyLocationModule(application);
  }

  @Override
  public MyLocationModule get() {
    return newInstance(applicationProvider.get());
  }
}
