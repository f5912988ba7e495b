/*
 * Declares the presenter contract for the bonus ticket issue screen, together with a Parcelable
 * Parameters class that keeps a ticket, an ibu string and an animation step in one Bundle. Callers
 * build Parameters with create or forTicket and fill them through chained setters that return the
 * same instance; mergeFrom folds in another instance, and the whole Bundle is what crosses a
 * Parcel. Equality and hashing look only at the ticket, so instances that differ only in ibu or
 * step compare equal.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.mvp.contract.BonusTicketIssueView;

public interface BonusTicketIssuePresenter extends BasePresenter<BonusTicketIssueView, BonusTicketIssuePresenter.Parameters> {

    void start();

    void showItems(Object none);

    void animateStep(Object none, Parameters.IssueStep nextStep, float loaderOffset);

    void finish();

    void retry();

    final class Parameters implements Parcelable {

        public static Parameters create() {
            return new Parameters();
        }

        public static Parameters forTicket(BonusTicket ticket) {
            return create().setTicket(ticket);
        }

        /**
         * The class loader is passed so that the BonusTicket inside the Bundle can be rebuilt when
         * the Bundle is unpacked.
         */
        protected Parameters(Parcel in) {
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
            // An instance with no ticket hashes to 0, which is consistent with equals treating two
            // ticketless instances as equal.
            return getTicket() != null ? getTicket().hashCode() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Parameters that = (Parameters) o;
            return getTicket() == null ? that.getTicket() == null : getTicket().equals(that.getTicket());
        }

        /**
         * Copies all three values even when they are absent in other, so a null ticket or ibu
         * there replaces this instance's value with null. A missing step arrives as STEP_1 through
         * getAnimStep's default. A null other changes nothing.
         */
        public Parameters mergeFrom(Parameters other) {
            if (other != null) {
                setTicket(other.getTicket())
                        .setIbu(other.getIbu())
                        .setAnimStep(other.getAnimStep());
            }

            return this;
        }

        public Parameters setIbu(String qrCode) {
            bundle.putString(ibuExtra, qrCode);
            return this;
        }

        public Parameters setTicket(BonusTicket ticket) {
            bundle.putParcelable(ticketExtra, ticket);
            return this;
        }

        public Parameters setAnimStep(IssueStep step) {
            // Stores the constant's name, so a null step throws NullPointerException here.
            bundle.putString(animStepExtra, step.name());
            return this;
        }

        public BonusTicket getTicket() {
            return (BonusTicket) bundle.getParcelable(ticketExtra);
        }

        public String getIbu() {
            return bundle.getString(ibuExtra);
        }

        public IssueStep getAnimStep() {
            // A fresh create() yields STEP_1 through the default. A stored string that is not a
            // constant name makes valueOf throw IllegalArgumentException.
            return IssueStep.valueOf(bundle.getString(animStepExtra, IssueStep.STEP_1.name()));
        }

        private final Bundle bundle;

        private Parameters() {
            this.bundle = new Bundle();
        }

        /**
         * All three keys start with the interface's canonical name, so renaming or moving
         * BonusTicketIssuePresenter changes them.
         */
        private static final String ticketExtra = BonusTicketIssuePresenter.class.getCanonicalName() + ".EX_BT";
        private static final String ibuExtra = BonusTicketIssuePresenter.class.getCanonicalName() + ".EX_IBU";
        private static final String animStepExtra = BonusTicketIssuePresenter.class.getCanonicalName() + ".EX_ANIM_STEP";

        public enum IssueStep {
            STEP_1, STEP_2, STEP_3, STEP_4, END
        }
    }
}
