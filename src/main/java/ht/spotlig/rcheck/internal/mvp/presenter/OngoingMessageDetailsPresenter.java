/*
 * Declares the presenter contract for the ongoing-message details screen and a Parcelable
 * Parameters holder that carries the message's data into it. Parameters keeps every value in one
 * private Bundle, under keys built from the presenter's canonical class name plus a suffix, so
 * each getter and setter pair reads and writes a single key. Setters return the same instance, so
 * calls can be chained from create(), and merge copies another instance's values key by key. When
 * the object crosses a Parcel, the Bundle is written and read as one unit, so all values travel
 * together.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.MessageComponent;
import ht.spotlig.rcheck.api.model.Survey;
import ht.spotlig.rcheck.internal.mvp.contract.OngoingMessageDetailsView;

import java.util.ArrayList;

public interface OngoingMessageDetailsPresenter extends BasePresenter<OngoingMessageDetailsView, OngoingMessageDetailsPresenter.Parameters> {

    void showMessage(long messageId, String messageCover);

    void showDialog(Activity activity, String message);

    void showTitle(String title);

    void setLoading(boolean loading);

    void openMessage(long messageId, String messageCover);

    void refreshMessage();

    void showCover();

    void finishScreen();

    /**
     * Parameters for the {@link OngoingMessageDetailsPresenter}.
     */
    final class Parameters implements Parcelable {

        /**
         * Starts with an empty Bundle, so every getter returns its default until the matching
         * setter runs: 0 for the id and null for the rest.
         */
        public static Parameters create() {
            return new Parameters();
        }

        /**
         * Each key is prefixed with the canonical class name, which keeps these entries apart from
         * keys that use a different prefix in the same Bundle.
         */
        private static final String messageId = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_ID";

        private static final String messageTitle = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_TITLE";

        private static final String messageCover = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_COVER";

        private static final String brandName = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_BRAND_NAME";

        private static final String storeName = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_STORE_NAME";

        private static final String brandColor = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_BRAND_COLOR";

        private static final String altTitle = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_ALT_TITLE";

        private static final String components = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_COMPONENTS";

        private static final String survey = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_SURVEY";

        private static final String sentDate = OngoingMessageDetailsPresenter.class.getCanonicalName() + ".EX_SENT_DATE";

        /**
         * Sole storage for all values. It is created empty by the private constructor or restored
         * whole from a Parcel, and it is never replaced afterwards.
         */
        private final Bundle bundle;

        /**
         * Every setter is called unconditionally, so after a merge each key holds other's value
         * even when other never set it. For example, an unset title in other becomes null here,
         * and an unset id becomes 0. A null other leaves this unchanged. Returns this for
         * chaining.
         */
        public Parameters merge(final Parameters other) {
            if (other != null) {
                setMessageId(other.getMessageId())
                        .setMessageTitle(other.getMessageTitle())
                        .setMessageCover(other.getMessageCover())
                        .setAltTitle(other.getAltTitle())
                        .setBrandName(other.getBrandName())
                        .setStoreName(other.getStoreName())
                        .setBrandColor(other.getBrandColor())
                        .setComponents(other.getComponents())
                        .setSurvey(other.getSurvey())
                        .setSentDate(other.getSentDate());
            }

            return this;
        }

        public Parameters setMessageId(final long id) {
            bundle.putLong(messageId, id);
            return this;
        }

        public long getMessageId() {
            // Bundle.getLong falls back to 0 when no id was stored, so a missing id reads the same
            // as an explicit id of 0.
            return bundle.getLong(messageId);
        }

        public Parameters setMessageTitle(final String title) {
            bundle.putString(messageTitle, title);
            return this;
        }

        public String getMessageTitle() {
            return bundle.getString(messageTitle);
        }

        public Parameters setMessageCover(final String title) {
            bundle.putString(messageCover, title);
            return this;
        }

        public String getMessageCover() {
            return bundle.getString(messageCover);
        }

        public Parameters setBrandName(final String brandName) {
            bundle.putString(Parameters.brandName, brandName);
            return this;
        }

        public String getBrandName() {
            return bundle.getString(Parameters.brandName);
        }

        public Parameters setStoreName(final String storeName) {
            bundle.putString(Parameters.storeName, storeName);
            return this;
        }

        public String getStoreName() {
            return bundle.getString(Parameters.storeName);
        }

        public Parameters setBrandColor(final String brandColor) {
            bundle.putString(Parameters.brandColor, brandColor);
            return this;
        }

        public String getBrandColor() {
            return bundle.getString(Parameters.brandColor);
        }

        public Parameters setAltTitle(final String altTitle) {
            bundle.putString(Parameters.altTitle, altTitle);
            return this;
        }

        public String getAltTitle() {
            return bundle.getString(Parameters.altTitle);
        }

        public ArrayList<MessageComponent> getComponents() {
            // Returns null when no list was stored, or when merge copied a missing list.
            return bundle.getParcelableArrayList(components);
        }

        public Parameters setComponents(final ArrayList<MessageComponent> components) {
            bundle.putParcelableArrayList(Parameters.components, components);
            return this;
        }

        public Parameters setSurvey(final Survey survey) {
            bundle.putParcelable(Parameters.survey, survey);
            return this;
        }

        public Survey getSurvey() {
            return bundle.getParcelable(Parameters.survey);
        }

        public Parameters setSentDate(final String sentDate) {
            bundle.putString(Parameters.sentDate, sentDate);
            return this;
        }

        public String getSentDate() {
            return bundle.getString(Parameters.sentDate);
        }

        private Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(final Parcel in) {
            // The class loader lets the Bundle rebuild the Parcelable MessageComponent list and
            // the Survey stored inside it.
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Only the Bundle is written, so it must hold all state; the Parcel constructor reads
            // it back in one matching step.
            dest.writeBundle(bundle);
        }

        /**
         * Required by the Parcelable contract; it recreates instances through the protected Parcel
         * constructor.
         */
        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(final Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(final int size) {
                return new Parameters[size];
            }
        };
    }

}
