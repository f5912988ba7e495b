/*
 * Declares the presenter contract for the points information screen, together with the Parcelable
 * Parameters type that BasePresenter requires. Nothing in Parameters writes to its Bundle, so it
 * serialises and restores an empty Bundle.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.PointInfoView;

public interface PointInfoPresenter extends BasePresenter<PointInfoView, PointInfoPresenter.Parameters> {
    void refresh();

    void setLoading(final boolean loading);

    void showPoints(final Activity context);


    void showTitle(final String title);

    void openRewards(final Activity context);

    void openPointsHistory(final Activity context);

    void openPointsDialog(final Activity context,final String s);

    void showPointsDialog(final Activity context,final String s);

    void showMessage(final String message);

    void showHelp();

    void hideHelp();

    void onResume();

    void onPause();
    /**
     * Parameters for the {@link PointInfoPresenter}.
     */
    final class Parameters implements Parcelable {

        /**
         * Each call returns a fresh instance; since none of them store state, all instances behave
         * the same.
         */
        public static Parameters create() {
            return new Parameters();
        }

        /**
         * Ignores other and returns this, because there are no values to copy; a null other is
         * therefore harmless.
         */
        public Parameters merge(final Parameters other) {
            return this;
        }

        private final Bundle bundle;

        private Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(final Parcel in) {
            // Restores the Bundle written by writeToParcel; with no setters, it arrives empty.
            bundle = in.readBundle(PointInfoPresenter.Parameters.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeBundle(bundle);
        }

        public static final Creator<PointInfoPresenter.Parameters> CREATOR = new Creator<PointInfoPresenter.Parameters>() {
            @Override
            public PointInfoPresenter.Parameters createFromParcel(final Parcel in) {
                return new PointInfoPresenter.Parameters(in);
            }

            @Override
            public PointInfoPresenter.Parameters[] newArray(final int size) {
                return new PointInfoPresenter.Parameters[size];
            }
        };
    }
}
