/*
 * Full message body built on OngoingMessageOverview, adding an image base URL, an ordered list of
 * MessageComponent items, an optional Survey and a sent date kept as a raw string. Parcelling
 * follows the class chain: a parcel holds the BaseOngoingMessage data, then the overview's id and
 * link, then these four values. The Parcel constructor reads them back in that same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class OngoingMessage extends OngoingMessageOverview implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * The field initializer creates an empty list. In the Parcel constructor, super(in) runs
     * first, then this initializer, then readList fills the new list.
     */
    @Json(name = "components")
    private List<MessageComponent> components = new ArrayList<MessageComponent>();
    @Json(name = "survey")
    private Survey survey;
    /**
     * The sent date is kept as the string received; this class does no date parsing.
     */
    @Json(name = "sent_date")
    private String sentDate;

    /**
     *
     * @return
     * The imageBaseUrl
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     *
     * @param imageBaseUrl
     * The image_base_url
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     *
     * @return
     * The components
     */
    public List<MessageComponent> getComponents() {
        return components;
    }

    /**
     *
     * @param components
     * The components
     */
    public void setComponents(List<MessageComponent> components) {
        this.components = components;
    }

    /**
     *
     * @return
     * The survey
     */
    public Survey getSurvey() {
        return survey;
    }

    /**
     *
     * @param survey
     * The survey
     */
    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    /**
     *
     * @return
     * The sentDate
     */
    public String getSentDate() {
        return sentDate;
    }

    /**
     *
     * @param sentDate
     * The sent_date
     */
    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the inherited fields before this class's own, which mirrors super(in) running
        // first in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(imageBaseUrl);
        dest.writeList(components);
        // survey may be null. In that case writeValue records a null marker, and the cast on read
        // gives null again.
        dest.writeValue(survey);
        dest.writeValue(sentDate);
    }

    public OngoingMessage() {
    }

    protected OngoingMessage(Parcel in) {
        super(in);
        this.imageBaseUrl = ((String) in.readValue(String.class.getClassLoader()));
        in.readList(this.components, MessageComponent.class.getClassLoader());
        this.survey = ((Survey) in.readValue(Survey.class.getClassLoader()));
        this.sentDate = ((String) in.readValue(String.class.getClassLoader()));
    }

    public static final Parcelable.Creator<OngoingMessage> CREATOR = new Parcelable.Creator<OngoingMessage>() {
        @Override
        public OngoingMessage createFromParcel(Parcel source) {
            return new OngoingMessage(source);
        }

        @Override
        public OngoingMessage[] newArray(int size) {
            return new OngoingMessage[size];
        }
    };
}
