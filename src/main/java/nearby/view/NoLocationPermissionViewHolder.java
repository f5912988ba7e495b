/*
 * Row shown when location permission is missing. A constructor flag fixes whether the denial is
 * permanent, and that flag picks both the reported row type and the button's action. A plain
 * denial triggers a presenter refresh. A permanent one logs a settings tap and opens the app
 * settings screen.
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

public class NoLocationPermissionViewHolder extends BaseLocationPermissionViewHolder {

    private final boolean permanentlyDenied;

    public NoLocationPermissionViewHolder(boolean permanentlyDenied, View itemView, Loggable interactor, ActivityWatcher activityWatcher) {
        super(itemView, interactor, activityWatcher);

        this.permanentlyDenied = permanentlyDenied;
    }

    @Override
    public NearbyStoreViewType getType() {
        return permanentlyDenied ? NearbyStoreViewType.NO_LOCATION_PERMISSION_PERMANENT : NearbyStoreViewType.NO_LOCATION_PERMISSION;
    }

    @Override
    void onAllowLocation(Activity activity, NearbyPlacesListPresenter presenter) {
        if (!permanentlyDenied) {
            presenter.onRefreshing(true);
        } else {
            interactor.logScreenEvent(Screen.NEARBY_LIST, EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Location", true);
            presenter.openAppSettings(activity);
        }
    }

    @Override
    public void bindAllowLocation(NearbyPlacesListPresenter presenter) {
        // The listener is installed first, then a show event is logged. This happens on every
        // bind, so a recycled or rebound row logs again.
        super.bindAllowLocation(presenter);
        interactor.logEvent(EventCategory.UI, UserAction.SHOW, "Permission", "Location", true);
    }
}
