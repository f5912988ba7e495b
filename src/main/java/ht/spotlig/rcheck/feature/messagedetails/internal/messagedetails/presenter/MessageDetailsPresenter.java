/*
 * Declares the message details presenter contract (loading, answering surveys, following links)
 * and the Parameters it is launched with. Parameters holds every value in one Bundle under
 * class-prefixed keys, so writeToParcel and the Parcel constructor carry them all at once. It is
 * filled either from another Parameters through copyFrom or from a MessageDetails through
 * populateFrom. Setters return this so they can be chained.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.api.model.MessageComponent;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.Survey;

import messages.MessagesView;

import java.util.ArrayList;

public interface MessageDetailsPresenter extends Presenter<MessagesView, MessageDetailsPresenter.Parameters> {
    void start();

    void stop();

    long getMessageId();

    void selectAnswer(long surveyId, String answer);

    void followLink(String link);

    void load(boolean force);

    void submitAnswer(long surveyId, String answer);

    void refreshMessage();

    void openLink(Activity act, String link);

    final class Parameters implements Parcelable {
        /**
         * Each key is prefixed with the interface's canonical name so its entries cannot collide
         * with others in a shared Bundle.
         */
        private static final String MESSAGE_ID_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_ID" ;
        private static final String MESSAGE_TITLE_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_TITLE" ;
        private static final String MESSAGE_COVER_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_MESSAGE_COVER";
        private static final String BRAND_NAME_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_BRAND_NAME";
        private static final String STORE_NAME_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_STORE_NAME";
        private static final String BRAND_COLOR_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_BRAND_COLOR";
        private static final String ALT_TITLE_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_ALT_TITLE";
        private static final String COMPONENTS_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_COMPONENTS";
        private static final String SURVEY_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_SURVEY";
        private static final String SENT_DATE_KEY = MessageDetailsPresenter.class.getCanonicalName() + ".EX_SENT_DATE";

        /**
         * This Bundle is the only state; anything not put here is lost when the object is
         * parceled.
         */
        private final Bundle extras;


        /**
         * Private, so outside callers go through create.
         */
        private Parameters() {
            extras = new Bundle();
        }

        public static Parameters create() {
            return new Parameters();
        }

        public Survey getSurvey() {
            // Returns null if no survey was stored.
            return extras.getParcelable(SURVEY_KEY);
        }

        public Parameters setSurvey(Survey survey) {
            extras.putParcelable(SURVEY_KEY, survey);
            return this;
        }

        public Parameters setAltTitle(String altTitle) {
            extras.putString(ALT_TITLE_KEY, altTitle);
            return this;
        }

        public String getAltTitle() {
            return extras.getString(ALT_TITLE_KEY);
        }

        public Parameters setBrandColor(String brandColor) {
            extras.putString(BRAND_COLOR_KEY, brandColor);
            return this;
        }

        public String getBrandColor() {
            return extras.getString(BRAND_COLOR_KEY);
        }

        public Parameters setBrandName(String brandName) {
            extras.putString(BRAND_NAME_KEY, brandName);
            return this;
        }

        public String getBrandName() {
            return extras.getString(BRAND_NAME_KEY);
        }

        public Parameters setComponents(ArrayList<MessageComponent> components) {
            // Stored as a parcelable list, so each MessageComponent is written into the Bundle
            // when it is parceled.
            extras.putParcelableArrayList(COMPONENTS_KEY, components);
            return this;
        }

        public ArrayList<MessageComponent> getComponents() {
            return extras.getParcelableArrayList(COMPONENTS_KEY);
        }

        public Parameters copyFrom(Parameters other) {
            if (other != null) {
                // Copies all ten values, nulls included. A message id that was never set arrives
                // as 0, because getMessageId defaults to 0. A null source leaves this instance
                // unchanged.
                setMessageId(other.getMessageId()).setMessageTitle(other.getMessageTitle()).setMessageCover(other.getMessageCover())
                        .setAltTitle(other.getAltTitle()).setBrandName(other.getBrandName()).setStoreName(other.getStoreName())
                        .setBrandColor(other.getBrandColor()).setComponents(other.getComponents()).setSurvey(other.getSurvey()).setSentDate(other.getSentDate());
            }
            return this;
        }

        public Parameters populateFrom(MessageDetails details) {
            // Overwrites all ten values from the details object; none of the earlier values are
            // kept.
            setMessageId(details.getId());
            setMessageCover(details.getCover());
            setMessageTitle(details.getTitle());
            setAltTitle(details.getAltTitle());
            setBrandName(details.getBrandName());
            setStoreName(details.getStoreName());
            setBrandColor(details.getBrandColor());
            // details.getComponents() must return an ArrayList or null, otherwise the cast throws
            // ClassCastException.
            setComponents((ArrayList<MessageComponent>) details.getComponents());
            setSurvey(details.getSurvey());
            setSentDate(details.getSentDate());
            return this;
        }

        public Parameters setMessageCover(String messageCover) {
            extras.putString(MESSAGE_COVER_KEY, messageCover);
            return this;
        }

        public String getMessageCover() {
            return extras.getString(MESSAGE_COVER_KEY);
        }

        public long getMessageId() {
            // Returns 0 when no id was set.
            return extras.getLong(MESSAGE_ID_KEY);
        }

        public Parameters setMessageId(long messageId) {
            extras.putLong(MESSAGE_ID_KEY, messageId);
            return this;
        }

        public Parameters setMessageTitle(String messageTitle) {
            extras.putString(MESSAGE_TITLE_KEY, messageTitle);
            return this;
        }

        public String getMessageTitle() {
            return extras.getString(MESSAGE_TITLE_KEY);
        }

        public Parameters setSentDate(String sentDate) {
            extras.putString(SENT_DATE_KEY, sentDate);
            return this;
        }

        public String getSentDate() {
            return extras.getString(SENT_DATE_KEY);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Writes only the Bundle, so the Parcel constructor must read back exactly one Bundle.
            dest.writeBundle(extras);
        }

        public Parameters setStoreName(String storeName) {
            extras.putString(STORE_NAME_KEY, storeName);
            return this;
        }

        public String getStoreName() {
            return extras.getString(STORE_NAME_KEY);
        }

        protected Parameters(Parcel in) {
            // Passing this class's loader lets the Bundle unmarshal the Survey and
            // MessageComponent values it holds.
            extras = in.readBundle(Parameters.class.getClassLoader());
        }

        public static final Creator<Parameters> CREATOR = new Creator<>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }
}
