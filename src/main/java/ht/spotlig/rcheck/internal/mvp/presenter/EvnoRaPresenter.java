/*
 * Declares a generic presenter contract over any BaseView and Parcelable parameter type, which
 * attaches a view and checks, exposes and resets a checkin result and its EvnoRaContent state. The
 * nested Parameters class keeps one CheckinSuccess in a Bundle, reached through chained accessors,
 * copied by mergeFrom and carried across a Parcel as the whole Bundle. equals compares that
 * CheckinSuccess by reference, while hashCode uses the object's own hashCode.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.mvp.view.BaseView;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.EvnoRaContent;

public interface EvnoRaPresenter<V extends BaseView, P extends Parcelable> extends BasePresenter<V, P> {

    void attachView(V view);

    boolean hasCheckin();

    void resetCheckin();

    CheckinSuccess getCheckinSuccess();

    EvnoRaContent.State getCheckinState();

    /**
     * The class is not final and has a protected constructor, so subclasses may extend it.
     */
    class Parameters implements Parcelable {

        public static Parameters create() {
            return new Parameters();
        }

        // Parcelable impl
        protected Parameters(Parcel in) {
            // The class loader is passed so that the Bundle can rebuild the CheckinSuccess it
            // holds.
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
            CheckinSuccess checkinSuccess = getCheckinSuccess();
            // An instance with no checkin result hashes to 0.
            return checkinSuccess != null ? checkinSuccess.hashCode() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Parameters that = (Parameters) o;
            // Uses == rather than equals, so two instances are equal only when both hold the very
            // same CheckinSuccess object or both hold none.
            return getCheckinSuccess() == that.getCheckinSuccess();
        }

        /**
         * Copies the value even when other has none, which sets this instance's result to null. A
         * null other changes nothing.
         */
        public Parameters mergeFrom(Parameters other) {
            if (other != null) {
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
         * The key derives from EvnoRaPresenter's canonical name, so renaming or moving it
         * changes the key.
         */
        private static final String checkinSuccessExtra = EvnoRaPresenter.class.getCanonicalName() + ".EX_CHECKIN_SUCCESS";
    }
}
