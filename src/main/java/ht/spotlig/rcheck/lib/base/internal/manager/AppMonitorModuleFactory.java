/*
 * Builds an AppMonitorModule for dependency injection in two steps: the SdkInitializer list goes
 * to its constructor, then the Application and Context are set on the new object through
 * MonitorableLifecycleModuleInjector. Providers are kept instead of their values, so each get call
 * resolves all three again.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.startup.SdkInitializer;

import ht.spotlig.lib.impl.managers.MonitorableLifecycleModuleInjector;

import java.util.List;

public final class AppMonitorModuleFactory implements Factory<AppMonitorModule> {
  private final Provider<List<SdkInitializer>> listProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Context> contextProvider;

  public AppMonitorModuleFactory(
      Provider<List<SdkInitializer>> listProvider,
      Provider<Application> applicationProvider,
      Provider<Context> contextProvider) {
    this.listProvider = listProvider;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
  }

  public static AppMonitorModuleFactory create(
      Provider<List<SdkInitializer>> listProvider,
      Provider<Application> applicationProvider,
      Provider<Context> contextProvider) {
    return new AppMonitorModuleFactory(listProvider, applicationProvider, contextProvider);
  }

  /**
   * Constructor step only; a module made here has no Application or Context set on it.
   */
  public static AppMonitorModule newInstance(List<SdkInitializer> list) {
    return new AppMonitorModule(list);
  }

  @Override
  public AppMonitorModule get() {
    // Injection order is the list first, then Application, then Context, so neither injected value
    // is available while the AppMonitorModule constructor runs.
    AppMonitorModule instance = newInstance(listProvider.get());
    MonitorableLifecycleModuleInjector.setApplication(instance, applicationProvider.get());
    MonitorableLifecycleModuleInjector.setContext(instance, contextProvider.get());
    return instance;
  }
}
