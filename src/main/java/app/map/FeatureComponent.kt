package app.map

import app.component.RakutenCheckComponent

/**
 * Component of the map feature. Provides the builders of the feature's injectors.
 */
interface FeatureComponent {

  interface Factory {
    /**
     * Takes the app component that the feature component is built from.
     */
    fun builder(appComponent: RakutenCheckComponent): FeatureComponent
  }

  /**
   * Returns the builder for [MapInjector].
   */
  fun getMapInjectorBuilder(): MapInjector.MapInjectorBuilder

  /**
   * Returns the builder for [FeatureFragmentInjector].
   */
  fun getFragmentInjectorBuilder(): FeatureFragmentInjector.FeatureFragmentInjectorBuilder
}
