/*
 * Dagger factory for NearbyPlacesPresenterImpl with no dependencies. getInstance returns one
 * shared factory, created through the holder class when first requested, while get and
 * createPresenter build a new presenter on each call.
 */
package nearby;

import ht.spotlig.rcheck.feature.nearby.nearby.internal.impl.nearby.presenter.NearbyPlacesPresenterImpl;

import dagger.internal.Factory;

public final class NearbyPlacesPresenterFactory implements Factory<NearbyPlacesPresenterImpl> {

    @Override
    public NearbyPlacesPresenterImpl get() {
        return createPresenter();
    }

    public static NearbyPlacesPresenterFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static NearbyPlacesPresenterImpl createPresenter() {
        return new NearbyPlacesPresenterImpl();
    }

    private static final class InstanceHolder {
        /**
         * Initialising this holder class creates the single instance once, on first access.
         */
        private static final NearbyPlacesPresenterFactory INSTANCE = new NearbyPlacesPresenterFactory();

        static NearbyPlacesPresenterFactory getInstance() {
            return INSTANCE;
        }
    }
}
