/*
 * Dagger factory for MapIntentFactory. get creates a new, empty instance on each call and injects
 * three things through IntentFactoryInjector: the creator map, a fallback Intent and the
 * index-mapper provider. The fallback provider is wrapped with DoubleCheck.lazy, so each factory
 * instance builds its fallback Intent at most once, on first use.
 */
package fragment;

import android.content.Intent;

import java.util.Map;

import navigation.IntentFactory;

public final class IntentFactoryProvider implements dagger.internal.Factory<MapIntentFactory> {
  private final javax.inject.Provider<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider;

  private final javax.inject.Provider<Intent> intentProvider;

  private final javax.inject.Provider<IntentFactory.IndexMapper> indexMapperProvider;

  public IntentFactoryProvider(javax.inject.Provider<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider,
      javax.inject.Provider<Intent> intentProvider, javax.inject.Provider<IntentFactory.IndexMapper> indexMapperProvider) {
    this.factoriesProvider = factoriesProvider;
    this.intentProvider = intentProvider;
    this.indexMapperProvider = indexMapperProvider;
  }

  @Override
  public MapIntentFactory get() {
    MapIntentFactory instance = newIntentFactory();
    // The map is resolved eagerly here, so this MapIntentFactory keeps the same map even if the
    // provider later yields a different one.
    IntentFactoryInjector.setFactories(instance, factoriesProvider.get());
    // The fallback field has a different type from intentProvider, so the value passes through
    // DoubleCheck.lazy first.
    IntentFactoryInjector.setFallbackIntentProvider(instance, dagger.internal.DoubleCheck.lazy(intentProvider));
    // Unlike the map, the mapper is passed as a provider and queried on each createIntent call.
    IntentFactoryInjector.setIndexMapperProvider(instance, indexMapperProvider);
    return instance;
  }

  public static IntentFactoryProvider create(
      javax.inject.Provider<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider,
      javax.inject.Provider<Intent> intentProvider, javax.inject.Provider<IntentFactory.IndexMapper> indexMapperProvider) {
    return new IntentFactoryProvider(factoriesProvider, intentProvider, indexMapperProvider);
  }

  public static MapIntentFactory newIntentFactory() {
    return new MapIntentFactory();
  }
}
