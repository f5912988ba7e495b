/*
 * Full data for one message as received in JSON: an image base URL, id, cover, titles,
 * description, brand and store strings, a list of content pieces, a survey and a sent date. Moshi
 * fills each field through its @Json name, and the class can be passed in a Parcel. writeToParcel
 * and the parcel constructor follow one fixed sequence: ten single values, then the component
 * list, then survey and sent date. A new field must be added at the same position in both methods.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MessageDetails implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Primitive long, so it is 0 until set; writeValue boxes it to a Long, and the parcel
     * constructor unboxes it through its cast.
     */
    @Json(name = "id")
    private long id;
    @Json(name = "cover")
    private String cover;
    @Json(name = "title")
    private String title;
    @Json(name = "alt_title")
    private String altTitle;
    @Json(name = "description")
    private String description;
    @Json(name = "brand_logo")
    private String brandLogo;
    @Json(name = "brand_name")
    private String brandName;
    @Json(name = "brand_color")
    private String brandColor;
    @Json(name = "store_name")
    private String storeName;
    /**
     * Starts as an empty list so that the parcel constructor can read into it, and getComponents
     * returns a list until setComponents replaces it.
     */
    @Json(name = "components")
    private List<MessageComponent> components = new ArrayList<MessageComponent>();
    @Json(name = "survey")
    private Survey survey;
    @Json(name = "sent_date")
    private String sentDate;
    public final static Parcelable.Creator<MessageDetails> CREATOR = new Creator<MessageDetails>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageDetails createFromParcel(Parcel in) {
            return new MessageDetails(in);
        }

        public MessageDetails[] newArray(int size) {
            return (new MessageDetails[size]);
        }

    }
    ;

    /**
     * Reads in exactly the order writeToParcel writes; the class loader passed with each call is
     * only used by readValue to resolve the stored class.
     */
    protected MessageDetails(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.id = ((long) in.readValue((long.class.getClassLoader())));
        this.cover = ((String) in.readValue((String.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.altTitle = ((String) in.readValue((String.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.brandLogo = ((String) in.readValue((String.class.getClassLoader())));
        this.brandName = ((String) in.readValue((String.class.getClassLoader())));
        this.brandColor = ((String) in.readValue((String.class.getClassLoader())));
        this.storeName = ((String) in.readValue((String.class.getClassLoader())));
        // readList adds entries to the list created by the field initializer instead of making a
        // new one. Each element's class is resolved with MessageComponent's loader, so text, image
        // and other subclass parcels are rebuilt through their own CREATORs.
        in.readList(this.components, (MessageComponent.class.getClassLoader()));
        // Survey is stored as a single value, so it is rebuilt from its own parcel form, or comes
        // back null if it was written as null.
        this.survey = ((Survey) in.readValue((Survey.class.getClassLoader())));
        this.sentDate = ((String) in.readValue((String.class.getClassLoader())));
    }

    public MessageDetails() {
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAltTitle() {
        return altTitle;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the list held by this object, so a caller that changes it changes this message's
     * components.
     */
    public List<MessageComponent> getComponents() {
        return components;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getSentDate() {
        return sentDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public Survey getSurvey() {
        return survey;
    }

    public String getTitle() {
        return title;
    }

    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setComponents(List<MessageComponent> components) {
        this.components = components;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The order here must match the parcel constructor: ten single values, the component list,
     * then survey and sentDate.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeValue(id);
        dest.writeValue(cover);
        dest.writeValue(title);
        dest.writeValue(altTitle);
        dest.writeValue(description);
        dest.writeValue(brandLogo);
        dest.writeValue(brandName);
        dest.writeValue(brandColor);
        dest.writeValue(storeName);
        dest.writeList(components);
        dest.writeValue(survey);
        dest.writeValue(sentDate);
    }

    public int describeContents() {
        return  0;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

}
