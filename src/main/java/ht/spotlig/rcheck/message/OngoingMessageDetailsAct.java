/*
 * Activity for ongoing message details that adds only getAppComponent, taken from the Application;
 * the Application must implement ComponentProvider or the cast throws.
 */
package ht.spotlig.rcheck.message;

import ht.spotlig.rcheck.internal.app.ComponentProvider;
import ht.spotlig.rcheck.internal.component.AppComponent;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsActImpl;

/**
 * An {@link Activity} for showing details of ongoing messages.
 */
public final class OngoingMessageDetailsAct extends MessageDetailsActImpl {

    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

}
