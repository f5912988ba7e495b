/*
 * Declares the presenter contract that shows terms for an Activity, plus a Parameters class that
 * keeps one CheckinSuccess in a Bundle under a key built from this interface's canonical name.
 * Values go in and out through chained setCheckinSuccess and getCheckinSuccess, and mergeFrom
 * copies the value across. Only the Bundle is written to and read from a Parcel.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.internal.mvp.contract.IvdnTosView;

public interface IvdnTosPresenter extends BasePresenter<IvdnTosView, IvdnTosPresenter.Parameters> {

    void showTerms(Activity eventPresenter);

    /**
     * The class is not final and its constructor is protected, so it can be subclassed; create()
     * is the public way to get an instance.
     */
    class Parameters implements Parcelable {

        protected Parameters(Parcel in) {
            // The class loader is passed so that the CheckinSuccess inside the Bundle can be
            // rebuilt.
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

        public static Parameters create() {
            return new Parameters();
        }

        @Override
        public int hashCode() {
            CheckinSuccess checkinSuccess = getCheckinSuccess();
            // Returns 0 when no checkin result is stored.
            return checkinSuccess == null ? 0 : checkinSuccess.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Parameters that = (Parameters) o;
            // Compares by reference with ==, so equality holds only for the identical
            // CheckinSuccess object or for two instances that hold none.
            return getCheckinSuccess() == that.getCheckinSuccess();
        }

        public Parameters mergeFrom(Parameters other) {
            if (other != null) {
                // The value is copied even when it is null, which clears this instance's result. A
                // null other is ignored.
                setCheckinSuccess(other.getCheckinSuccess());
            }

            return this;
        }

        public Parameters setCheckinSuccess(CheckinSuccess checkinSuccess) {
            bundle.putParcelable(checkinSuccessExtra, checkinSuccess);
            return this;
        }

        public CheckinSuccess getCheckinSuccess() {
            return bundle.getParcelable(checkinSuccessExtra);
        }

        private final Bundle bundle;

        protected Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * Renaming or moving IvdnTosPresenter changes this key.
         */
        private static final String checkinSuccessExtra = IvdnTosPresenter.class.getCanonicalName() + ".EX_CHECKIN_SUCCESS";
    }
}
