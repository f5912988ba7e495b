/*
 * Builds a ServicesModule in two steps: newInstance runs the constructor with five values, then
 * ServicesModuleMembersInjector writes the bluetoothHelper and sessionHelper fields on the new
 * instance. The factory holds seven Providers, including two each for BleAvailability and
 * AppUtils: one set feeds the constructor and the other feeds the fields. get() resolves all seven
 * on each call and returns the instance only after both fields are written.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import events.Loggable;

import app.beacon2.BleAvailability;

import app.deeplink.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModuleFactory implements Factory<ServicesModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> errorHandlerProvider;

  private final Provider<ActivityWatcher> watcherProvider;

  private final Provider<BleAvailability> bluetoothHelperProvider;

  private final Provider<AppUtils> sessionHelperProvider;

  /**
   * Has the same type as bluetoothHelperProvider but is kept separate; its value only ever reaches
   * the bluetoothHelper field after construction, never the constructor.
   */
  private final Provider<BleAvailability> bluetoothHelperFieldProvider;

  /**
   * Like bluetoothHelperFieldProvider, this feeds only the sessionHelper field, through
   * injectSessionHelper.
   */
  private final Provider<AppUtils> sessionHelperFieldProvider;

  public ServicesModuleFactory(Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<BleAvailability> bluetoothHelperProvider, Provider<AppUtils> sessionHelperProvider,
      Provider<BleAvailability> bluetoothHelperFieldProvider, Provider<AppUtils> sessionHelperFieldProvider) {
    this.applicationProvider = applicationProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.watcherProvider = watcherProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
    this.bluetoothHelperFieldProvider = bluetoothHelperFieldProvider;
    this.sessionHelperFieldProvider = sessionHelperFieldProvider;
  }

  @Override
  public ServicesModule get() {
    // The five constructor arguments are resolved left to right, application first. At this point
    // the module exists, but its two injected fields are not yet written.
    ServicesModule instance = newInstance(applicationProvider.get(), errorHandlerProvider.get(), watcherProvider.get(), bluetoothHelperProvider.get(), sessionHelperProvider.get());
    // bluetoothHelperFieldProvider and sessionHelperFieldProvider are separate Providers from
    // bluetoothHelperProvider and sessionHelperProvider. Each is called once per get(), so field
    // and constructor values come from different calls.
    ServicesModuleMembersInjector.injectBluetoothHelper(instance, bluetoothHelperFieldProvider.get());
    ServicesModuleMembersInjector.injectSessionHelper(instance, sessionHelperFieldProvider.get());
    return instance;
  }

  public static ServicesModuleFactory create(Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<BleAvailability> bluetoothHelperProvider, Provider<AppUtils> sessionHelperProvider,
      Provider<BleAvailability> bluetoothHelperFieldProvider, Provider<AppUtils> sessionHelperFieldProvider) {
    return new ServicesModuleFactory(applicationProvider, errorHandlerProvider, watcherProvider, bluetoothHelperProvider, sessionHelperProvider, bluetoothHelperFieldProvider, sessionHelperFieldProvider);
  }

  /**
   * Runs only the constructor, so a module made here does not get bluetoothHelper and
   * sessionHelper written. A caller that needs those fields must call
   * ServicesModuleMembersInjector itself.
   */
  public static ServicesModule newInstance(Application application, Loggable errorHandler,
      ActivityWatcher watcher, BleAvailability bluetoothHelper, AppUtils sessionHelper) {
    return new ServicesModule(application, errorHandler, watcher, bluetoothHelper, sessionHelper);
  }
}
