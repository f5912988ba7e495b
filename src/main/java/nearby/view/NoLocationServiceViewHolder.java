/*
 * Row shown when device location services are off. Its button logs a settings tap and asks the
 * presenter to request location settings from the current Activity.
 */
package nearby.view;

import android.app.Activity;
import android.view.View;

import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import app.nearby.stores.NearbyStoreViewType;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

public class NoLocationServiceViewHolder extends BaseLocationPermissionViewHolder {

    public NoLocationServiceViewHolder(View itemView, Loggable interactor, ActivityWatcher activityWatcher) {
        super(itemView, interactor, activityWatcher);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.NO_LOCATION_SERVICE;
    }

    @Override
    void onAllowLocation(Activity activity, NearbyPlacesListPresenter presenter) {
        // This runs only when both Activity and presenter are non-null, as checked in the base
        // class.
        interactor.logScreenEvent(Screen.NEARBY_LIST, EventCategory.APP, UserAction.TAP, "ServicesSettings", "Location", true);
        presenter.requestLocationSettings(activity);
    }

    @Override
    public void bindAllowLocation(NearbyPlacesListPresenter presenter) {
        // Logs a show event after installing the listener, once per bind rather than once per row.
        super.bindAllowLocation(presenter);
        interactor.logEvent(EventCategory.UI, UserAction.SHOW, "Services", "Location", true);
    }
}
