/*
 * Shared base for list rows that offer a single allow-location button. Binding installs a click
 * listener that captures the presenter. On click, the row looks up the current Activity and hands
 * both to the subclass's onAllowLocation. Subclasses use the protected Loggable for their own
 * events.
 */
package nearby.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import events.Loggable;

public abstract class BaseLocationPermissionViewHolder extends NearbyViewHolder {
    Button allowLocationButton;
    protected final Loggable interactor;
    private final ActivityWatcher activityWatcher;

    BaseLocationPermissionViewHolder(View itemView, Loggable interactor, ActivityWatcher activityWatcher) {
        super(itemView);

        this.interactor = interactor;
        this.activityWatcher = activityWatcher;

        allowLocationButton = itemView.findViewById(R.id.btn_allow_location);
    }

    /**
     * The Activity is fetched at click time, not bind time, so the one in front at that moment is
     * used. If there is no Activity or no presenter, the click is dropped.
     */
    private void onAllowLocationClick(NearbyPlacesListPresenter presenter, View v) {
        Activity activity = activityWatcher.getCurrentActivity();
        if (activity != null && presenter != null) {
            onAllowLocation(activity, presenter);
        }
    }

    abstract void onAllowLocation(Activity activity, NearbyPlacesListPresenter presenter);

    public void bindAllowLocation(NearbyPlacesListPresenter presenter) {
        // setOnClickListener replaces any earlier listener, so a recycled row acts on the
        // presenter from its latest bind.
        allowLocationButton.setOnClickListener(v -> onAllowLocationClick(presenter, v));
    }
}
