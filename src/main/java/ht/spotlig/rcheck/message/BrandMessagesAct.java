/*
 * Activity for brand messages whose only addition is getAppComponent, read from the Application,
 * which must implement ComponentProvider or the cast throws.
 */
package ht.spotlig.rcheck.message;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.message.BrandMessagesActImpl;

/**
 * An {@link Activity} for displaying the brands' messages.
 */
public class BrandMessagesAct extends BrandMessagesActImpl {

    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

}
