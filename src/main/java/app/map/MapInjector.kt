package app.map

import app.di.SubcomponentInjector
import ht.spotlig.rcheck.feature.map.map.MapAct

/**
 * Subcomponent injector for [MapAct].
 */
interface MapInjector : SubcomponentInjector<MapAct> {

  /**
   * Creates a [MapInjector] for a [MapAct].
   */
  interface MapInjectorBuilder : SubcomponentInjector.Builder<MapAct, MapInjector>
}
