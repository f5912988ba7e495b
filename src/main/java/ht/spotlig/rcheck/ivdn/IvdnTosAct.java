/*
 * Concrete activity over IvdnTosActImpl that gets its AppComponent by casting the running
 * Application to ComponentProvider; the cast throws ClassCastException if the Application does not
 * implement it.
 */
package ht.spotlig.rcheck.ivdn;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.ivdn.tos.IvdnTosActImpl;

public final class IvdnTosAct extends IvdnTosActImpl {
    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }
}
