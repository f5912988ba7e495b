package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import app.beacon2.BleAvailability;

import app.deeplink.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModuleFactory implements Factory<ServicesModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> configProvider;

  private final Provider<ActivityWatcher> watcherProvider;

  private final Provider<BleAvailability> firstProvider;

  private final Provider<AppUtils> secondProvider;

  private final Provider<BleAvailability> thirdProvider;

  private final Provider<AppUtils> fourthProvider;

  public ServicesModuleFactory(Provider<Application> applicationProvider,
      Provider<Loggable> configProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<BleAvailability> firstProvider, Provider<AppUtils> secondProvider,
      Provider<BleAvailability> thirdProvider, Provider<AppUtils> fourthProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.watcherProvider = watcherProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  @Override
  public ServicesModule get() {
    // Five dependencies go through the constructor. The other two are assigned to fields only
    // after it returns, so the ServicesModule constructor cannot see bluetoothHelper or
    // sessionHelper.
    ServicesModule instance = newInstance(applicationProvider.get(), configProvider.get(), watcherProvider.get(), firstProvider.get(), secondProvider.get());
    // thirdProvider and fourthProvider are separate Providers from firstProvider and secondProvider.
    // Each is called once per get(), so field and constructor values come from different calls.
    ServicesModuleMembersInjector.injectFirst(instance, thirdProvider.get());
    ServicesModuleMembersInjector.injectSecond(instance, fourthProvider.get());
    return instance;
  }

  public static ServicesModuleFactory create(Provider<Application> applicationProvider,
      Provider<Loggable> configProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<BleAvailability> firstProvider, Provider<AppUtils> secondProvider,
      Provider<BleAvailability> thirdProvider, Provider<AppUtils> fourthProvider) {
    return new ServicesModuleFactory(applicationProvider, configProvider, watcherProvider, firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ServicesModule newInstance(Application application, Loggable config,
      ActivityWatcher watcher, BleAvailability firstModule, AppUtils secondModule) {
    return new ServicesModule(application, config, watcher, firstModule, secondModule);
  }
}
