/*
 * Declares the dashboard presenter on top of MainScreenPresenter: navigation from an Activity to
 * other screens, handling clicks on featured events, reminders and nearby-store menu items, and
 * registering and unregistering a receiver against a Context. Its Parameters class stores one
 * session-stop flag in a Bundle of its own. Equality, hashing, merging and parcelling all revolve
 * around that flag.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import ht.spotlig.rcheck.api.model.FeaturedEvent;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.Reminder;
import ht.spotlig.rcheck.internal.mvp.contract.DashboardView;

public interface DashboardPresenter extends MainScreenPresenter<DashboardView, DashboardPresenter.Parameters> {

    void showEvents(Activity source);

    void showPromotions(Activity source);

    void showStores(Activity source);

    void showReminders(Activity source);

    void showSettings(Activity source);

    void showSessionStop(Activity source, boolean actionNeeded, boolean status);

    void onFeaturedEventClick(FeaturedEvent event);

    void onReminderClick(Reminder reminder);

    void onMenuItemSelected(NearbyStoreEvent event);

    boolean handleViewClick(Activity source, View view);

    void registerReceiver(Context context);

    void unregisterReceiver(Context context);

    void openFeaturedEvent(Activity source, FeaturedEvent event);

    void openNearbyStore(Activity source, NearbyStore store, Bundle extras);

    void openReminder(Activity source, Reminder reminder);

    final class Parameters extends MainScreenPresenter.Parameters {

        public static Parameters create() {
            return new Parameters();
        }

        protected Parameters(Parcel in) {
            // Reads only this class's Bundle, matching writeToParcel, which writes nothing else.
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        @Override
        public int hashCode() {
            // Maps the flag to 1 or 0, which is consistent with equals comparing only the flag.
            return isSessionStop() ? 1 : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Parameters that = (Parameters) o;
            return isSessionStop() == that.isSessionStop();
        }

        /**
         * The flag is copied whether or not other ever set it, so merging an other fresh from
         * create() resets this instance to false. A null other changes nothing.
         */
        public Parameters mergeFrom(Parameters other) {
            if (other != null) {
                setSessionStop(other.isSessionStop());
            }

            return this;
        }

        public Parameters setSessionStop(boolean sessionStop) {
            bundle.putBoolean(sessionStopExtra, sessionStop);
            return this;
        }

        public boolean isSessionStop() {
            // Falls back to false when the flag was never set, as on a fresh create().
            return bundle.getBoolean(sessionStopExtra, false);
        }

        private final Bundle bundle;

        private Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * The key is built from DashboardPresenter's canonical name plus a fixed suffix, so
         * renaming or moving the interface changes it.
         */
        private static final String sessionStopExtra = DashboardPresenter.class.getCanonicalName() + ".EX_REQUEST_SESSION_STOP";
    }
}
