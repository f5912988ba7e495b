package app.components;

import checkin.dual.EvnoRaScreen;

import dagger.android.AndroidInjector;

/**
 * Injector for EvnoRaScreen. PresenterComponent's map keys it under that class.
 */
public interface DetailSubcomponent extends AndroidInjector<EvnoRaScreen> {
    interface Factory extends AndroidInjector.Factory<EvnoRaScreen> {
    }
}
