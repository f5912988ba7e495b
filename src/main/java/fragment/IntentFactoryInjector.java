/*
 * Static setters for the three package-private fields of MapIntentFactory, which
 * IntentFactoryProvider calls right after construction. The fallback is held as a dagger.Lazy, so
 * the fallback Intent is only obtained when a lookup misses.
 */
package fragment;

import android.content.Intent;

import java.util.Map;

import navigation.IntentFactory;

public final class IntentFactoryInjector {
  public static void setFactories(MapIntentFactory instance,
      Map<Integer, IntentFactory.IntentCreator<Object>> factories) {
    instance.factories = factories;
  }

  public static void setFallbackIntentProvider(MapIntentFactory instance,
      dagger.Lazy<Intent> fallbackIntentProvider) {
    instance.fallbackIntentProvider = fallbackIntentProvider;
  }

  public static void setIndexMapperProvider(MapIntentFactory instance,
      javax.inject.Provider<IntentFactory.IndexMapper> indexMapperProvider) {
    instance.indexMapperProvider = indexMapperProvider;
  }
}
