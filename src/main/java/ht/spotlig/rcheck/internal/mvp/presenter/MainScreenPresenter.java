/*
 * Declares the main screen contract: navigation to stores, orders, profile, settings, help,
 * missions, messages, lottery and map, plus progress and badge updates. The generic parameters let
 * implementations narrow both the view, to a MainScreenView subtype, and the parameters, to a
 * MainScreenPresenter.Parameters subclass. Parameters keeps its state in one Bundle that is
 * written and read as the whole parcel.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.MainScreenView;

public interface MainScreenPresenter<PV extends MainScreenView, P extends MainScreenPresenter.Parameters> extends BasePresenter<PV, P> {
    void showMainScreen(Activity activity);

    void showProgress(boolean show);

    boolean onMenuItemSelected(MenuItem item);

    void openStores(Activity activity);

    void openOrders(Activity activity);

    void refreshBadge();

    void openProfile(Activity activity);

    void updateBadges();

    void openSettings(Activity activity);

    void openHelp(Activity activity);

    void openMissions(Activity activity);

    void openMessages(Activity activity);

    void openLottery(Activity activity);

    void openMap(Activity activity);

    class Parameters implements Parcelable {
        /**
         * Prefixed with MainScreenPresenter's canonical name so it cannot collide with keys used
         * by other presenters' parameters.
         */
        private final static String FEATURE_KEY = MainScreenPresenter.class.getCanonicalName() + ".EX_FEATURE";

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        private final Bundle bundle;
        /**
         * Protected, so only subclasses and code in this package can create instances; there is no
         * create() factory.
         */
        protected Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }
    }
}
