package ht.spotlig.rcheck.internal.base;

import ht.spotlig.rcheck.internal.di.AppComponent;

/**
 * Held by the older screens and services: hands out the graph they take their parts from.
 */
public interface ComponentProvider {
    AppComponent getAppComponent();
}
