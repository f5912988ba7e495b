package app.map

import app.di.SubcomponentInjector
import mapscreen.MapFragment

/**
 * Subcomponent injector for [MapFragment].
 */
interface FeatureFragmentInjector : SubcomponentInjector<MapFragment> {

  /**
   * Creates a [FeatureFragmentInjector] for a [MapFragment].
   */
  interface FeatureFragmentInjectorBuilder : SubcomponentInjector.Builder<MapFragment, FeatureFragmentInjector>
}
