/*
 * Declares the presenter contract for the bonus tickets details screen, with a Parcelable
 * Parameters class that keeps a ticket list and an image base URL in one Bundle. Instances come
 * only from create and are filled through chained setters that return the same object; mergeFrom
 * absorbs another instance. writeToParcel and the Parcel constructor move the Bundle as a whole.
 * Equality and hashing consider the ticket list alone, so the image base URL never affects them.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketsDetailsView;

import java.util.ArrayList;
import java.util.List;

public interface BonusTicketsDetailsPresenter extends Presenter<BonusTicketsDetailsView, BonusTicketsDetailsPresenter.Parameters> {

    void start();

    void finish();

    final class Parameters implements Parcelable {

        protected Parameters(Parcel in) {
            // The class loader lets the Bundle rebuild the BonusTicket entries of the list when it
            // is unpacked.
            bundle = in.readBundle(BonusTicketsDetailsPresenter.Parameters.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BonusTicketsDetailsPresenter.Parameters> CREATOR = new Creator<BonusTicketsDetailsPresenter.Parameters>() {
            @Override
            public BonusTicketsDetailsPresenter.Parameters createFromParcel(Parcel in) {
                return new BonusTicketsDetailsPresenter.Parameters(in);
            }

            @Override
            public BonusTicketsDetailsPresenter.Parameters[] newArray(int size) {
                return new BonusTicketsDetailsPresenter.Parameters[size];
            }
        };

        public static BonusTicketsDetailsPresenter.Parameters create() {
            return new BonusTicketsDetailsPresenter.Parameters();
        }

        @Override
        public int hashCode() {
            List<BonusTicket> tickets = getTickets();
            // List.hashCode combines each element's hash in order, so the same tickets in a
            // different order usually hash differently. No stored list gives 0.
            return tickets == null ? 0 : tickets.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BonusTicketsDetailsPresenter.Parameters that = (BonusTicketsDetailsPresenter.Parameters) o;
            // Lists are compared element by element in order, and two instances with no list
            // stored are equal.
            return getTickets() == null ? that.getTickets() == null : getTickets().equals(that.getTickets());
        }

        /**
         * Both values are copied even when absent in other, which sets this instance's list or URL
         * to null. A null other changes nothing.
         */
        public BonusTicketsDetailsPresenter.Parameters mergeFrom(BonusTicketsDetailsPresenter.Parameters other) {
            if (other != null) {
                setTickets(other.getTickets())
                        .setImageBaseUrl(other.getImageBaseUrl());
            }

            return this;
        }

        public BonusTicketsDetailsPresenter.Parameters setImageBaseUrl(String url) {
            bundle.putString(imageBaseUrlExtra, url);
            return this;
        }

        public String getImageBaseUrl() {
            return bundle.getString(imageBaseUrlExtra);
        }

        public BonusTicketsDetailsPresenter.Parameters setTickets(List<BonusTicket> tickets) {
            // The cast needs an ArrayList or null; any other List implementation throws
            // ClassCastException before anything is stored.
            bundle.putParcelableArrayList(ticketsExtra, (ArrayList<BonusTicket>) tickets);
            return this;
        }

        public List<BonusTicket> getTickets() {
            // Returns null when no list was stored, and hashCode and equals handle that case
            // explicitly.
            return bundle.getParcelableArrayList(ticketsExtra);
        }

        private final Bundle bundle;

        private Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * Both keys are prefixed with the interface's canonical name, so moving or renaming it
         * changes them.
         */
        private static final String imageBaseUrlExtra = BonusTicketsDetailsPresenter.class.getCanonicalName() + ".EX_IMAGE_BASE_URL";
        private static final String ticketsExtra = BonusTicketsDetailsPresenter.class.getCanonicalName() + ".EX_TICKETS";
    }
}
