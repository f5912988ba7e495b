package fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

import factory.FragmentFactory;

/**
 * Builds a new MapFragmentFactory on every get() call, then sets its fields.
 */
public final class FragmentFactoryProvider implements ib.e_2<MapFragmentFactory> {
  private final kj.a_2<Map<Integer, FragmentFactory.Creator<Object, ? extends Fragment>>> factoriesProvider;

  private final kj.a_2<FragmentFactory.IndexMapper> indexMapperProvider;

  public FragmentFactoryProvider(kj.a_2<Map<Integer, FragmentFactory.Creator<Object, ? extends Fragment>>> factoriesProvider,
      kj.a_2<FragmentFactory.IndexMapper> indexMapperProvider) {
    this.factoriesProvider = factoriesProvider;
    this.indexMapperProvider = indexMapperProvider;
  }

  @Override
  public MapFragmentFactory get() {
    MapFragmentFactory instance = newFragmentFactory();
    // The factories map is read once here and kept. The mapper source is kept itself, and its
    // get() runs on every lookup.
    FragmentFactoryInjector.setFactories(instance, factoriesProvider.get());
    FragmentFactoryInjector.setIndexMapperProvider(instance, indexMapperProvider);
    return instance;
  }

  public static FragmentFactoryProvider create(
      kj.a_2<Map<Integer, FragmentFactory.Creator<Object, ? extends Fragment>>> factoriesProvider,
      kj.a_2<FragmentFactory.IndexMapper> indexMapperProvider) {
    return new FragmentFactoryProvider(factoriesProvider, indexMapperProvider);
  }

  /**
   * The constructor is package-private, so outside code creates instances here.
   */
  public static MapFragmentFactory newFragmentFactory() {
    return new MapFragmentFactory();
  }
}
