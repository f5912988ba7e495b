package provision;

import java.util.LinkedHashSet;
import java.util.Set;

import dagger.internal.Factory;
import ht.spotlig.lib.appmodule.AppModule;

import javax.inject.Provider;

/**
 * The application's modules: the app modules followed by the monitored ones, in their order.
 */
public final class AppModuleSetFactory implements Factory<Set<AppModule>> {
  private final Provider<Boolean> debuggableProvider;
  private final Provider<Set<AppModule>> appModulesProvider;
  private final Provider<Set<AppModule>> monitoredModulesProvider;

  public AppModuleSetFactory(Provider<Boolean> debuggableProvider,
      Provider<Set<AppModule>> appModulesProvider, Provider<Set<AppModule>> monitoredModulesProvider) {
    this.debuggableProvider = debuggableProvider;
    this.appModulesProvider = appModulesProvider;
    this.monitoredModulesProvider = monitoredModulesProvider;
  }

  @Override
  public Set<AppModule> get() {
    Set<AppModule> modules = new LinkedHashSet<>(appModulesProvider.get());
    modules.addAll(monitoredModulesProvider.get());
    return modules;
  }

  public static AppModuleSetFactory create(Provider<Boolean> debuggableProvider,
      Provider<Set<AppModule>> appModulesProvider, Provider<Set<AppModule>> monitoredModulesProvider) {
    return new AppModuleSetFactory(debuggableProvider, appModulesProvider, monitoredModulesProvider);
  }
}
