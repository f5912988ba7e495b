package messagedetails.di;

import dagger.android.AndroidInjector;

import nearby.places.ui.NearbyPlacesListFragment;

/**
 * Fixes the injector type to NearbyPlacesListFragment and adds no members of its own.
 */
public interface NearbyPlacesListFragmentSubcomponent extends AndroidInjector<NearbyPlacesListFragment> {
    interface Builder extends AndroidInjector.Factory<NearbyPlacesListFragment> {
    }
}
