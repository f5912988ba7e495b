/*
 * Presenter contract for the terms screen, whose acceptTerms takes the current Activity. Its
 * Parameters hold an optional CheckinSuccess in a Bundle and travel through a Parcel as that one
 * Bundle.
 */
package ht.spotlig.rcheck.feature.ivdn.internal.ivdn.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.contract.ViewContract;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.CheckinSuccess;

public interface IvdnTosPresenter extends Presenter<ViewContract, IvdnTosPresenter.Parameters> {
    void acceptTerms(Activity activity);

    /**
     * Arguments for the terms screen, held in a Bundle under a key prefixed with
     * IvdnTosPresenter's own name. That prefix keeps the key distinct from the one
     * EvnoRaPresenter.Parameters uses.
     */
    public static class Parameters implements Parcelable {
        private static final String checkinSuccessKey = IvdnTosPresenter.class.getCanonicalName() + ".EX_CHECKIN_SUCCESS";
        private final Bundle bundle;

        /**
         * Returns null when nothing was set, since the Bundle starts empty.
         */
        public CheckinSuccess getCheckinSuccess() {
            return (CheckinSuccess)this.bundle.getParcelable(checkinSuccessKey);
        }

        public IvdnTosPresenter.Parameters setCheckinSuccess(CheckinSuccess success) {
            this.bundle.putParcelable(checkinSuccessKey, success);
            return this;
        }

        /**
         * A null source leaves this unchanged; otherwise the source's value replaces this one's,
         * including a null.
         */
        public IvdnTosPresenter.Parameters copyFrom(IvdnTosPresenter.Parameters parameters) {
            if(parameters != null) {
                this.setCheckinSuccess(parameters.getCheckinSuccess());
                return this;
            } else {
                return this;
            }
        }

        /**
         * Equal only when both hold the same CheckinSuccess object or both hold null; separate but
         * equal objects make the instances unequal.
         */
        public boolean equals(Object other) {
            boolean equal = true;
            boolean result = equal;
            if(this != other) {
                if(other != null && this.getClass() == other.getClass()) {
                    IvdnTosPresenter.Parameters parameters = (IvdnTosPresenter.Parameters)other;
                    if(this.getCheckinSuccess() != parameters.getCheckinSuccess()) {
                        equal = false;
                    }

                    return equal;
                }

                result = false;
            }

            return result;
        }

        /**
         * Two instances holding the same object give the same hash, and an empty one gives 0,
         * which matches equals.
         */
        public int hashCode() {
            CheckinSuccess success = this.getCheckinSuccess();
            return success != null ? success.hashCode() : 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeBundle(this.bundle);
        }

        public static IvdnTosPresenter.Parameters create() {
            return new IvdnTosPresenter.Parameters();
        }

        public int describeContents() {
            return 0;
        }

        protected Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * The Bundle is read back with this class's loader so the CheckinSuccess inside can be
         * rebuilt; this lines up only while writeToParcel writes just the Bundle.
         */
        protected Parameters(Parcel parcel) {
            this.bundle = parcel.readBundle(IvdnTosPresenter.Parameters.class.getClassLoader());
        }

        /**
         * Android uses this to rebuild instances from a Parcel, going through the Parcel
         * constructor.
         */
        public static final Creator<IvdnTosPresenter.Parameters> CREATOR = new Creator<IvdnTosPresenter.Parameters>() {
            @Override
            public IvdnTosPresenter.Parameters createFromParcel(Parcel parcel) {
                return new IvdnTosPresenter.Parameters(parcel);
            }

            @Override
            public IvdnTosPresenter.Parameters[] newArray(int size) {
                return new IvdnTosPresenter.Parameters[size];
            }
        };
    }
}
