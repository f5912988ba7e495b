/*
 * Declares the presenter contract for the CyneTec screen, which takes a checkin id, controls
 * refresh, can cancel loading and reports whether it is loading. Its Parameters class has no
 * state: writeToParcel writes nothing and CREATOR builds a fresh instance without reading the
 * Parcel, so the two sides stay in step.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.CyneTecView;

public interface CyneTecPresenter extends BasePresenter<CyneTecView, CyneTecPresenter.Parameters> {

    void setCheckinId(long checkinId);

    void setRefreshing(boolean refreshing);

    void refresh();

    void cancelLoading();

    boolean isLoading();

    final class Parameters implements Parcelable {

        public static Parameters create() {
            return new Parameters();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters();
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        private Parameters() {
        }

        /**
         * Ignores other, null included, because there is nothing to merge.
         */
        public Parameters mergeFrom(Parameters other) {
            return this;
        }
    }

}
