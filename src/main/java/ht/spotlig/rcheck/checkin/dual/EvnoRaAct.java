/*
 * Concrete activity that inherits its behaviour from EvnoRaActImpl and supplies the AppComponent
 * by casting the Application to ComponentProvider.
 */
package ht.spotlig.rcheck.checkin.dual;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.EvnoRaActImpl;

public final class EvnoRaAct extends EvnoRaActImpl {
    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

}
