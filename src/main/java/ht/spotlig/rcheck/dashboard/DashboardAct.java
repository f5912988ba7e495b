/*
 * Concrete dashboard activity that inherits its behaviour from DashboardActImpl and gets the
 * AppComponent by casting the Application to ComponentProvider.
 */
package ht.spotlig.rcheck.dashboard;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.dashboard.DashboardActImpl;

public final class DashboardAct extends DashboardActImpl {

    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }
}
