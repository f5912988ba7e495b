/*
 * Builds a TriggerDelegator from the map of named Trackers that its provider supplies.
 */
package app.monitoring.triggers;

import events.Tracker;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Map;

public final class ScannerProvider implements Factory<TriggerDelegator> {
  private final Provider<Map<String, Tracker>> mapProvider;

  public ScannerProvider(Provider<Map<String, Tracker>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public TriggerDelegator get() {
    // The provider is read on every get(), so each call yields a new TriggerDelegator over
    // whatever map it returns at that moment.
    return newInstance(mapProvider.get());
  }

  public static ScannerProvider create(Provider<Map<String, Tracker>> mapProvider) {
    return new ScannerProvider(mapProvider);
  }

  public static TriggerDelegator newInstance(Map<String, Tracker> triggerables) {
    return new TriggerDelegator(triggerables);
  }
}
