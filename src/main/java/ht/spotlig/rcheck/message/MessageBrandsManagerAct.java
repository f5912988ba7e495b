/*
 * Activity for managing brand message subscriptions; it adds only getAppComponent, taken from the
 * Application, which must implement ComponentProvider or the cast fails.
 */
package ht.spotlig.rcheck.message;

import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandsManagerActImpl;

/**
 * An {@link Activity} for managing message subscriptions from brands.
 */
public final class MessageBrandsManagerAct extends MessageBrandsManagerActImpl {

    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

}
