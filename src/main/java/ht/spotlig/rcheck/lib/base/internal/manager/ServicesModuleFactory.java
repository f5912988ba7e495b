package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import app.beacon2.BleAvailability;

import app.deeplink.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModuleFactory implements e_2<ServicesModule> {
  private final a_2<Application> applicationProvider;

  private final a_2<Loggable> configProvider;

  private final a_2<ActivityWatcher> watcherProvider;

  private final a_2<BleAvailability> firstProvider;

  private final a_2<AppUtils> secondProvider;

  private final a_2<BleAvailability> thirdProvider;

  private final a_2<AppUtils> fourthProvider;

  public ServicesModuleFactory(a_2<Application> applicationProvider,
      a_2<Loggable> configProvider, a_2<ActivityWatcher> watcherProvider,
      a_2<BleAvailability> firstProvider, a_2<AppUtils> secondProvider,
      a_2<BleAvailability> thirdProvider, a_2<AppUtils> fourthProvider) {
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
    // thirdProvider and fourthProvider are separate a_2s from firstProvider and secondProvider.
    // Each is called once per get(), so field and constructor values come from different calls.
    ServicesModuleMembersInjector.injectFirst(instance, thirdProvider.get());
    ServicesModuleMembersInjector.injectSecond(instance, fourthProvider.get());
    return instance;
  }

  public static ServicesModuleFactory create(a_2<Application> applicationProvider,
      a_2<Loggable> configProvider, a_2<ActivityWatcher> watcherProvider,
      a_2<BleAvailability> firstProvider, a_2<AppUtils> secondProvider,
      a_2<BleAvailability> thirdProvider, a_2<AppUtils> fourthProvider) {
    return new ServicesModuleFactory(applicationProvider, configProvider, watcherProvider, firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ServicesModule newInstance(Application application, Loggable config,
      ActivityWatcher watcher, BleAvailability firstModule, AppUtils secondModule) {
    return new ServicesModule(application, config, watcher, firstModule, secondModule);
  }
}
