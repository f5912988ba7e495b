/*
 * Row holder for the state where location access is missing. ButterKnife binds its button from the
 * layout. bind gives that button a click handler that fetches the current activity from the
 * ActivityWatcher. When both that activity and the presenter exist, the handler passes them to the
 * subclass's requestLocation.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import lib.analytics.tracking.core.client.event.Tracker;

import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

/**
 * Base view holder for the state without location access.
 */
public abstract class BaseNearbyPlacesNoLocationViewHolder extends BaseNearbyViewHolder {

    private final ActivityWatcher activityWatcher;
    Button btnAllowLocation;

    protected final Tracker tracker;

    BaseNearbyPlacesNoLocationViewHolder(View itemView, Tracker tracker, ActivityWatcher activityWatcher) {
        super(itemView);
        this.tracker = tracker;
        this.activityWatcher = activityWatcher;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Bind no location view.
     * @param presenter from {@link NearbyPlacesListPresenter}
     */
    public void bind(NearbyPlacesListPresenter presenter) {
        btnAllowLocation.setOnClickListener(v -> {
            // The activity is read at click time rather than at bind time. A click while no
            // activity is current, or with a null presenter, therefore does nothing.
            Activity activity = activityWatcher.getCurrentActivity();
            if (activity == null || presenter == null) {
                return;
            }
            requestLocation(activity, presenter);

        });
    }

    abstract void requestLocation(Activity activity, NearbyPlacesListPresenter presenter);
}
