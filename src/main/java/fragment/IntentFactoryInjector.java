package fragment;

import android.content.Intent;

import java.util.Map;

import factory.IntentFactory;

/**
 * Writes the package-private fields of MapIntentFactory, storing values as given. A null fallback
 * makes unmatched indexes throw.
 */
public final class IntentFactoryInjector {
  public static void setFactories(MapIntentFactory instance,
      Map<Integer, IntentFactory.IntentCreator<Object>> factories) {
    instance.factories = factories;
  }

  public static void setFallbackIntentProvider(MapIntentFactory instance,
      fb.a_2<Intent> fallbackIntentProvider) {
    instance.fallbackIntentProvider = fallbackIntentProvider;
  }

  public static void setIndexMapperProvider(MapIntentFactory instance,
      kj.a_2<IntentFactory.IndexMapper> indexMapperProvider) {
    instance.indexMapperProvider = indexMapperProvider;
  }
}
