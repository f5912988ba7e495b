package fragment;

import android.content.Intent;

import java.util.Map;

import factory.IntentFactory;

/**
 * Builds a new MapIntentFactory per get() call. The factories map is read once, while the mapper
 * is queried on each lookup.
 */
public final class IntentFactoryProvider implements ib.e_2<MapIntentFactory> {
  private final kj.a_2<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider;

  private final kj.a_2<Intent> intentProvider;

  private final kj.a_2<IntentFactory.IndexMapper> indexMapperProvider;

  public IntentFactoryProvider(kj.a_2<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider,
      kj.a_2<Intent> intentProvider, kj.a_2<IntentFactory.IndexMapper> indexMapperProvider) {
    this.factoriesProvider = factoriesProvider;
    this.intentProvider = intentProvider;
    this.indexMapperProvider = indexMapperProvider;
  }

  @Override
  public MapIntentFactory get() {
    MapIntentFactory instance = newIntentFactory();
    IntentFactoryInjector.setFactories(instance, factoriesProvider.get());
    // The fallback field has a different type from intentProvider, so the value passes through
    // ib.d_2.a first.
    IntentFactoryInjector.setFallbackIntentProvider(instance, ib.d_2.a(intentProvider));
    IntentFactoryInjector.setIndexMapperProvider(instance, indexMapperProvider);
    return instance;
  }

  public static IntentFactoryProvider create(
      kj.a_2<Map<Integer, IntentFactory.IntentCreator<Object>>> factoriesProvider,
      kj.a_2<Intent> intentProvider, kj.a_2<IntentFactory.IndexMapper> indexMapperProvider) {
    return new IntentFactoryProvider(factoriesProvider, intentProvider, indexMapperProvider);
  }

  /**
   * The constructor is package-private, so outside code creates instances here.
   */
  public static MapIntentFactory newIntentFactory() {
    return new MapIntentFactory();
  }
}
