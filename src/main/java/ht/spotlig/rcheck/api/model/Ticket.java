/*
 * Describes one ticket: a numeric id read from the JSON key id, title, description and image URL
 * strings, a count left and a timestamp for the next batch. Three long values and three strings
 * are parcelled in a fixed, mixed order. The Parcel constructor reads them back with matching
 * casts, so the order in both places must change together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Ticket implements Parcelable {

    @Json(name = "id")
    private long ticketId;
    @Json(name = "title")
    private String title;
    @Json(name = "description")
    private String description;
    @Json(name = "image_url")
    private String imageUrl;
    /**
     * availableLeft is a primitive long, so an absent key decodes as 0, which cannot be told apart
     * from an explicit 0.
     */
    @Json(name = "available_left")
    private long availableLeft;
    @Json(name = "next_batch_timestamp")
    private long nextBatchTimestamp;

    /**
     *
     * @return
     * The ticketId
     */
    public long getTicketId() {
        return ticketId;
    }

    /**
     *
     * @param ticketId
     * The id
     */
    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     *
     * @param imageUrl
     * The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     *
     * @return
     * The availableLeft
     */
    public long getAvailableLeft() {
        return availableLeft;
    }

    /**
     *
     * @param availableLeft
     * The available_left
     */
    public void setAvailableLeft(long availableLeft) {
        this.availableLeft = availableLeft;
    }

    /**
     *
     * @return
     * The nextBatchTimestamp
     */
    public long getNextBatchTimestamp() {
        return nextBatchTimestamp;
    }

    /**
     *
     * @param nextBatchTimestamp
     * The next_batch_timestamp
     */
    public void setNextBatchTimestamp(long nextBatchTimestamp) {
        this.nextBatchTimestamp = nextBatchTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is id, title, description, imageUrl, availableLeft,
        // nextBatchTimestamp. If a string and a long trade places on only one side, a cast in the
        // constructor fails with ClassCastException. Swapping two values of the same type instead
        // passes unnoticed.
        dest.writeValue(ticketId);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(imageUrl);
        dest.writeValue(availableLeft);
        dest.writeValue(nextBatchTimestamp);
    }

    protected Ticket(Parcel in) {
        // Each cast relies on the type tag that writeValue stored: Long values unbox into the long
        // fields, and the strings may come back null.
        this.ticketId = ((Long) in.readValue(long.class.getClassLoader()));
        this.title = ((String) in.readValue(String.class.getClassLoader()));
        this.description = ((String) in.readValue(String.class.getClassLoader()));
        this.imageUrl = ((String) in.readValue(String.class.getClassLoader()));
        this.availableLeft = ((Long) in.readValue(long.class.getClassLoader()));
        this.nextBatchTimestamp = ((Long) in.readValue(long.class.getClassLoader()));
    }

    public Ticket() {
    }

    public static final Parcelable.Creator<Ticket> CREATOR = new Parcelable.Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
