/*
 * Concrete activity over SubFeatureActImpl whose only addition is supplying the dependency
 * component from the application.
 */
package ht.spotlig.rcheck.sub;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.sub.SubFeatureActImpl;

/**
 * @see ht.spotlig.rcheck.internal.impl.ui.sub.SubFeatureActImpl
 */
public final class SubFeatureAct extends SubFeatureActImpl {

    @Override
    public AppComponent getAppComponent() {
        // The application must implement ComponentProvider, or this cast throws
        // ClassCastException.
        return ((ComponentProvider)getApplication()).getAppComponent();
    }
}
