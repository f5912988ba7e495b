/*
 * Static setters that write the two package-private fields of a MapFragmentFactory.
 * FragmentFactoryProvider calls them right after construction, because the constructor leaves both
 * fields unset.
 */
package fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

import navigation.FragmentFactory;

public final class FragmentFactoryInjector {
  public static void setFactories(MapFragmentFactory instance,
      Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>> factories) {
    instance.factories = factories;
  }

  public static void setIndexMapperProvider(MapFragmentFactory instance,
      javax.inject.Provider<FragmentFactory.IndexMapper> indexMapperProvider) {
    instance.indexMapperProvider = indexMapperProvider;
  }
}
