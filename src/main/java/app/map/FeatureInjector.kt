package app.map

import android.content.Context
import app.injection.AppComponentResolver
import mapscreen.MapFragment
import ht.spotlig.rcheck.feature.map.map.MapAct

/**
 * Subcomponent access helper class. Provides access to various feature scoped Injectors and Injector.Builders for
 * injecting into components and their subcomponents.
 */
interface FeatureInjector {
  companion object {
    /**
     * Built once from the first caller's application and never cleared, so every later caller
     * shares it.
     */
    private var cachedComponent: FeatureComponent? = null

    /**
     * Retrieves or creates the [FeatureComponent] from the application's component.
     *
     * @param context the context whose application provides the app component.
     * @return a new or existing FeatureComponent.
     */
    @JvmStatic
    fun getComponent(context: Context): FeatureComponent {
      if (cachedComponent == null) {
        cachedComponent = MapComponent.builder().builder(
                AppComponentResolver.getAppComponent(context))
      }
      // Non-null here because it was either just assigned or set on an earlier call.
      return cachedComponent!!
    }

    /**
     * Injects the fragment with the [FeatureFragmentInjector] of the [FeatureComponent].
     *
     * @param context the context used to get the component.
     * @param fragment the subject fragment to be injected.
     */
    @JvmStatic
    fun injectFragment(context: Context,
                       fragment: MapFragment) {
      // A new fragment injector is created on every call; only the FeatureComponent is cached.
      getComponent(context).getFragmentInjectorBuilder()
          .create(fragment)
          .inject(fragment)
    }

    /**
     * Injects the activity with the [MapInjector] of the [FeatureComponent].
     *
     * @param activity the subject activity to be injected.
     */
    @JvmStatic
    fun injectMap(activity: MapAct) {
      // The activity itself is the context used to resolve the app component.
      getComponent(activity).getMapInjectorBuilder()
          .create(activity)
          .inject(activity)
    }
  }
}
