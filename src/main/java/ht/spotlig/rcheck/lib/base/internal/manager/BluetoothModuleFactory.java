/*
 * Builds a BluetoothModule from an Application and a BleAvailability, acting as a Dagger Factory
 * whose get() pulls both values from the Providers it was given at construction. The create method
 * and the constructor take the same two Providers. The static newInstance skips Providers and
 * takes the values directly.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import app.beacon2.BleAvailability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothModuleFactory implements Factory<BluetoothModule> {
  private final Provider<Application> applicationProvider;

  private final Provider<BleAvailability> discoveryUtilsProvider;

  public BluetoothModuleFactory(Provider<Application> applicationProvider,
      Provider<BleAvailability> discoveryUtilsProvider) {
    this.applicationProvider = applicationProvider;
    this.discoveryUtilsProvider = discoveryUtilsProvider;
  }

  @Override
  public BluetoothModule get() {
    // Both Providers are resolved on every call, so each BluetoothModule is built from whatever they
    // return at that moment. Nothing is cached here.
    return newInstance(applicationProvider.get(), discoveryUtilsProvider.get());
  }

  public static BluetoothModuleFactory create(Provider<Application> applicationProvider,
      Provider<BleAvailability> discoveryUtilsProvider) {
    return new BluetoothModuleFactory(applicationProvider, discoveryUtilsProvider);
  }

  /**
   * Passes both arguments straight to the BluetoothModule constructor in the same order, with no
   * null check here.
   */
  public static BluetoothModule newInstance(Application application,
      BleAvailability discoveryUtils) {
    return new BluetoothModule(application, discoveryUtils);
  }
}
