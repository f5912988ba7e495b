/*
 * Holds the common fields of a message record, mapped from snake_case JSON keys by Moshi: ids,
 * read and reload flags, a display type, a link and a sent date. DisplayType turns the
 * display_type string into one of four constants. The Parcelable methods write and read the seven
 * fields in one fixed order so the object can be rebuilt from a Parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class BaseMessage implements Parcelable {

  protected BaseMessage(Parcel in) {
    // Each readValue returns a boxed Long or Boolean that the cast unboxes; the reads must follow
    // the order of writeToParcel, since casting to long where a Boolean was written fails with
    // ClassCastException.
    id = (long) in.readValue(long.class.getClassLoader());
    messageId = (long) in.readValue(long.class.getClassLoader());
    unread = (boolean) in.readValue(boolean.class.getClassLoader());
    needsReload = (boolean) in.readValue(boolean.class.getClassLoader());
    displayType = (DisplayType) in.readValue(DisplayType.class.getClassLoader());
    link = (String) in.readValue(String.class.getClassLoader());
    sentDate = (long) in.readValue(long.class.getClassLoader());
  }

  @Json(name = "id")
  private long id;
  @Json(name = "message_id")
  private long messageId;
  /**
   * Both flags start false and stay so unless the JSON or a setter changes them.
   */
  @Json(name = "unread")
  private boolean unread = false;
  @Json(name = "needs_reload")
  private boolean needsReload = false;
  @Json(name = "display_type")
  private DisplayType displayType;
  @Json(name = "link")
  private String link;
  @Json(name = "sent_date")
  private long sentDate;

  /**
   * Maps the wire strings rich, basic, text_only and mission to constants; fromValue("text_only")
   * yields TEXT_ONLY, while "TEXT_ONLY" is not a key and throws IllegalArgumentException.
   */
  public enum DisplayType {

    @Json(name = "rich") RICH("rich"), @Json(name = "basic") BASIC("basic"), @Json(name = "text_only") TEXT_ONLY("text_only"), @Json(name = "mission") MISSION("mission");
    private final String value;
    private final static Map<String, DisplayType> CONSTANTS = new HashMap<String, DisplayType>();

    static {
      for (DisplayType c : values()) {
        CONSTANTS.put(c.value, c);
      }
    }

    private DisplayType(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }

    public static DisplayType fromValue(String value) {
      DisplayType constant = CONSTANTS.get(value);
      if (constant == null) {
        throw new IllegalArgumentException(value);
      } else {
        return constant;
      }
    }

    /**
     * Returns the wire string, so concatenation or logging shows "text_only" rather than the
     * constant name.
     */
    public String toString() {
      return this.value;
    }
  }

  public DisplayType getDisplayType() {
    return displayType;
  }

  public long getId() {
    return id;
  }

  public String getLink() {
    return link;
  }

  public long getMessageId() {
    return messageId;
  }

  public long getSentDate() {
    return sentDate;
  }

  public boolean isNeedsReload() {
    return needsReload;
  }

  public boolean isUnread() {
    return unread;
  }

  public void setDisplayType(DisplayType displayType) {
    this.displayType = displayType;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setNeedsReload(boolean needsReload) {
    this.needsReload = needsReload;
  }

  public void setSentDate(long sentDate) {
    this.sentDate = sentDate;
  }

  public void setUnread(boolean unread) {
    this.unread = unread;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * This write order is the format the Parcel constructor expects; a field added to one must be
   * added at the same position in the other.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(messageId);
    dest.writeValue(unread);
    dest.writeValue(needsReload);
    dest.writeValue(displayType);
    dest.writeValue(link);
    dest.writeValue(sentDate);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<BaseMessage> CREATOR = new Parcelable.Creator<BaseMessage>() {
    @Override public BaseMessage createFromParcel(Parcel in) {
      return new BaseMessage(in);
    }

    @Override public BaseMessage[] newArray(int size) {
      return new BaseMessage[size];
    }
  };

  public BaseMessage() {
  }
}
