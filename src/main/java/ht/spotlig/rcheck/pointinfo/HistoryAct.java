/*
 * Point-history screen whose behaviour comes from HistoryActImpl; it only supplies the
 * AppComponent, taken from the Application cast to ComponentProvider.
 */
package ht.spotlig.rcheck.pointinfo;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.sub.history.HistoryActImpl;

/**
 * Displays user's point history.
 */
public final class HistoryAct extends HistoryActImpl {
  @Override
  public AppComponent getAppComponent() {
    return ((ComponentProvider) getApplication()).getAppComponent();
  }
}
