/*
 * Dagger factory for MapFragmentFactory. get builds an empty instance, then injects the creator
 * map and the index-mapper provider through FragmentFactoryInjector. The map is read from its
 * provider anew on every get call. The mapper provider itself is stored, so the factory queries it
 * at lookup time.
 */
package fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

import navigation.FragmentFactory;

public final class FragmentFactoryProvider implements dagger.internal.Factory<MapFragmentFactory> {
  private final javax.inject.Provider<Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>> factoriesProvider;

  private final javax.inject.Provider<FragmentFactory.IndexMapper> indexMapperProvider;

  public FragmentFactoryProvider(javax.inject.Provider<Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>> factoriesProvider,
      javax.inject.Provider<FragmentFactory.IndexMapper> indexMapperProvider) {
    this.factoriesProvider = factoriesProvider;
    this.indexMapperProvider = indexMapperProvider;
  }

  @Override
  public MapFragmentFactory get() {
    MapFragmentFactory instance = newFragmentFactory();
    FragmentFactoryInjector.setFactories(instance, factoriesProvider.get());
    // The provider is stored, not its value. MapFragmentFactory calls get on it for each lookup
    // and treats a null provider, or a null mapper, as an unchanged index.
    FragmentFactoryInjector.setIndexMapperProvider(instance, indexMapperProvider);
    return instance;
  }

  public static FragmentFactoryProvider create(
      javax.inject.Provider<Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>> factoriesProvider,
      javax.inject.Provider<FragmentFactory.IndexMapper> indexMapperProvider) {
    return new FragmentFactoryProvider(factoriesProvider, indexMapperProvider);
  }

  public static MapFragmentFactory newFragmentFactory() {
    return new MapFragmentFactory();
  }
}
