/*
 * Dagger factory that builds a new BleAvailability on each get() call. It takes the logger from
 * the injected provider at that call, not when the factory is constructed.
 */
package app.beacon2;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BleAvailabilityFactory implements Factory<BleAvailability> {

  private final Provider<Loggable> provider;

  public BleAvailabilityFactory(Provider<Loggable> provider) {
    super();
    this.provider = provider;
  }

  public static BleAvailabilityFactory create(Provider<Loggable> provider) {
    return new BleAvailabilityFactory(provider);
  }

  public static BleAvailability newInstance(Loggable logger) {
    return new BleAvailability(logger);
  }

  @Override
  public BleAvailability get() {
    return newInstance(provider.get());
  }

}
