/*
 * Declares the presenter contract for the owned bonus tickets screen: loading them, controlling
 * and triggering refresh, cancelling a load, and opening details or a ticket explanation with a
 * Context. Its Parameters holds one Bundle that nothing shown writes to, so parcelling carries
 * only that Bundle across.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsOwnedView;

public interface BonusTicketsOwnedPresenter extends BasePresenter<BonusTicketsOwnedView, BonusTicketsOwnedPresenter.Parameters> {

    void loadOwned(Context context);

    void setRefreshing(boolean refreshing);

    void showDetails(Context context);

    void showTicketExplanation(Context context);

    void refresh();

    void cancelLoading();

    /**
     * The class is left non-final with a protected constructor, so a subclass can build on it.
     */
    class Parameters implements Parcelable {

        public static Parameters create() {
            return new Parameters();
        }

        // Parcelable impl
        protected Parameters(Parcel in) {
            bundle = in.readBundle(ListPresenter.Parameters.class.getClassLoader());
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

        private final Bundle bundle;

        protected Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * Returns this without looking at other, so merging changes nothing and a null argument is
         * fine.
         */
        public Parameters mergeFrom(Parameters other) {
            return this;
        }
    }
}
