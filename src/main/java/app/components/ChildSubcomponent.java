package app.components;

import checkin.dual.EvnoRaDialog;

import dagger.android.AndroidInjector;

/**
 * Injector for EvnoRaDialog. PresenterComponent's map keys it under that class.
 */
public interface ChildSubcomponent extends AndroidInjector<EvnoRaDialog> {
    interface Factory extends AndroidInjector.Factory<EvnoRaDialog> {
    }
}
