/*
 * Declares the lottery history screen contract: refresh state, full reload and paging. Its
 * Parameters holds a single Bundle that is written to and read back from the parcel. No keys or
 * accessors are defined, so every instance carries an empty Bundle.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.internal.mvp.contract.LotteryHistoryView;

public interface LotteryHistoryPresenter extends Presenter<LotteryHistoryView, LotteryHistoryPresenter.Parameters> {
    void setRefreshing(boolean refresh);

    void reload();

    void loadMore();

    class Parameters implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        public static Parameters create() {
            return new Parameters();
        }

        private final Bundle bundle;
        protected Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        /**
         * With no keys defined there is nothing to copy, so this returns this unchanged for any
         * argument, including null.
         */
        public Parameters copyFrom(final Parameters parameters) {
            return this;
        }
    }
}
