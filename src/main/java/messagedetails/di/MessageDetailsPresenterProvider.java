package messagedetails.di;

import dagger.android.AndroidInjector;

import nearby.places.ui.NearbyPlacesListFragment;

/**
 * Fixes the injector type to NearbyPlacesListFragment and adds no members of its own.
 */
public interface MessageDetailsPresenterProvider extends AndroidInjector<NearbyPlacesListFragment> {
    interface PresenterProviderBinding extends AndroidInjector.Factory<NearbyPlacesListFragment> {
    }
}
