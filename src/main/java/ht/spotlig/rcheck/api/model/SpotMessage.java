/*
 * Carries one spot message as Moshi binds it from snake_case keys: id, title, text, sub-text,
 * link, a max trigger count, a minimum interval in milliseconds, and validity dates plus per-date
 * time ranges. Dates stay as strings and the count and interval as plain longs; nothing here
 * parses or checks them. writeToParcel and the Parcel constructor share one order, with the
 * time-range list in the middle, so a new field must go into both at the same position.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class SpotMessage implements Parcelable {

    @Json(name = "content_text")
    private String contentText;

    @Json(name = "id")
    private long messageId;

    @Json(name = "link")
    private String link;

    @Json(name = "max_trigger_times")
    private long maxTriggerTimes;

    @Json(name = "min_interval_in_millis")
    private long minIntervalInMillis;

    @Json(name = "sub_text")
    private String subText;

    @Json(name = "title")
    private String title;

    @Json(name = "valid_from_date")
    private String validFromDate;

    /**
     * Starts as an empty list so that the Parcel constructor's readList has a target to fill; the
     * field initializer runs before that constructor's body.
     */
    @Json(name = "valid_time_ranges_by_date")
    private List<DateValidTimeRanges> validTimeRanges = new ArrayList<>();

    @Json(name = "valid_until_date")
    private String validUntilDate;

    public SpotMessage () {}

    protected SpotMessage (Parcel in) {
        messageId = (Long) in.readValue((Long.class.getClassLoader()));
        link = (String) in.readValue((String.class.getClassLoader()));
        title = (String) in.readValue((String.class.getClassLoader()));
        contentText = (String) in.readValue((String.class.getClassLoader()));
        subText = (String) in.readValue((String.class.getClassLoader()));
        validFromDate = (String) in.readValue((String.class.getClassLoader()));
        validUntilDate = (String) in.readValue((String.class.getClassLoader()));
        // readList appends to the existing list and rebuilds each DateValidTimeRanges through the
        // given class loader. It sits between validUntilDate and maxTriggerTimes, exactly as in
        // writeToParcel.
        in.readList(validTimeRanges, (DateValidTimeRanges.class.getClassLoader()));
        maxTriggerTimes = (Long) in.readValue((Long.class.getClassLoader()));
        minIntervalInMillis = (Long) in.readValue((Long.class.getClassLoader()));
    }

    public String getContentText () {
        return contentText;
    }
    public long getMessageId () {
        return messageId;
    }
    public String getLink () {
        return link;
    }
    public long getMaxTriggerTimes () {
        return maxTriggerTimes;
    }
    public long getMinIntervalInMillis () {
        return minIntervalInMillis;
    }
    public String getSubText () {
        return subText;
    }
    public String getTitle () {
        return title;
    }
    public String getValidFromDate () {
        return validFromDate;
    }
    /**
     * Returns the stored list itself, so any change a caller makes to it changes this message.
     */
    public List<DateValidTimeRanges> getValidTimeRanges () {
        return validTimeRanges;
    }
    public String getValidUntilDate () {
        return validUntilDate;
    }

    public void setContentText (String contentText) {
        this.contentText = contentText;
    }
    public void setMessageId (long messageId) {
        this.messageId = messageId;
    }
    public void setLink (String link) {
        this.link = link;
    }
    public void setMaxTriggerTimes (long maxTriggerTimes) {
        this.maxTriggerTimes = maxTriggerTimes;
    }
    public void setMinIntervalInMillis (long minIntervalInMillis) {
        this.minIntervalInMillis = minIntervalInMillis;
    }
    public void setSubText (String subText) {
        this.subText = subText;
    }
    public void setTitle (String title) {
        this.title = title;
    }
    public void setValidFromDate (String validFromDate) {
        this.validFromDate = validFromDate;
    }
    /**
     * Stores the caller's list reference without copying; passing null replaces the empty default
     * with null.
     */
    public void setValidTimeRanges (List<DateValidTimeRanges> validTimeRanges) {
        this.validTimeRanges = validTimeRanges;
    }
    public void setValidUntilDate (String validUntilDate) {
        this.validUntilDate = validUntilDate;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * Writes the ten values in the order the Parcel constructor reads them; writeList writes each
     * time-range entry with writeValue.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeValue(messageId);
        dest.writeValue(link);
        dest.writeValue(title);
        dest.writeValue(contentText);
        dest.writeValue(subText);
        dest.writeValue(validFromDate);
        dest.writeValue(validUntilDate);
        dest.writeList(validTimeRanges);
        dest.writeValue(maxTriggerTimes);
        dest.writeValue(minIntervalInMillis);
    }

    /**
     * Android uses this to call the Parcel constructor; newArray only allocates.
     */
    public static final Creator<SpotMessage> CREATOR = new Creator<SpotMessage>() {

        @Override
        public SpotMessage createFromParcel (Parcel in) {
            return new SpotMessage(in);
        }

        @Override
        public SpotMessage[] newArray (int size) {
            return new SpotMessage[size];
        }
    };
}
