package fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

import factory.FragmentFactory;

/**
 * Writes the package-private fields of MapFragmentFactory. Values are stored as given, null
 * included.
 */
public final class FragmentFactoryInjector {
  public static void setFactories(MapFragmentFactory instance,
      Map<Integer, FragmentFactory.Creator<Object, ? extends Fragment>> factories) {
    instance.factories = factories;
  }

  public static void setIndexMapperProvider(MapFragmentFactory instance,
      kj.a_2<FragmentFactory.IndexMapper> indexMapperProvider) {
    instance.indexMapperProvider = indexMapperProvider;
  }
}
