/*
 * Models one campaign that Moshi decodes from snake_case JSON: an id, a PR flag, start, end and
 * creation times as longs, text fields, a cover, a link and a Status. Status maps six status
 * strings to constants. The Parcelable methods write ten fields starting with id and isPr, which
 * differs from the declaration order, and the Parcel constructor must mirror that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class Campaign implements Parcelable {

  protected Campaign(Parcel in) {
    // Reads mirror writeToParcel exactly; the long and boolean casts unbox the Long and Boolean
    // that readValue returns.
    id = (long) in.readValue(long.class.getClassLoader());
    isPr = (boolean) in.readValue(boolean.class.getClassLoader());
    startDate = (long) in.readValue(long.class.getClassLoader());
    endDate = (long) in.readValue(long.class.getClassLoader());
    createdAt = (long) in.readValue(long.class.getClassLoader());
    title = (String) in.readValue(String.class.getClassLoader());
    description = (String) in.readValue(String.class.getClassLoader());
    cover = (String) in.readValue(String.class.getClassLoader());
    link = (String) in.readValue(String.class.getClassLoader());
    status = (Status) in.readValue(Status.class.getClassLoader());
  }

  @Json(name = "id")
  private long id;
  @Json(name = "start_date")
  private long startDate;
  @Json(name = "end_date")
  private long endDate;
  @Json(name = "created_at")
  private long createdAt;
  @Json(name = "title")
  private String title;
  @Json(name = "description")
  private String description;
  @Json(name = "cover")
  private String cover;
  @Json(name = "link")
  private String link;
  /**
   * Initialized by looking up "open" in the Status table, which gives OPEN; "open" is one of the
   * keys, so the lookup cannot throw. The initializer runs in every constructor, including the
   * Parcel one, before the read overwrites it.
   */
  @Json(name = "status")
  private Status status = Status.fromValue("open");
  /**
   * Declared last but written second to the parcel; the position in writeToParcel, not the
   * declaration, fixes the read order.
   */
  @Json(name = "is_pr")
  private boolean isPr;

  /**
   * Wire string per constant; fromValue("accepting_preentry") returns ACCEPTING_PREENTRY, and an
   * unknown string or null throws IllegalArgumentException.
   */
  public enum Status {

    @Json(name = "opening_soon") OPENING_SOON("opening_soon"),
    @Json(name = "accepting_preentry") ACCEPTING_PREENTRY("accepting_preentry"),
    @Json(name = "open") OPEN("open"),
    @Json(name = "entry_closed") ENTRY_CLOSED("entry_closed"),
    @Json(name = "closing_soon") CLOSING_SOON("closing_soon"),
    @Json(name = "closed") CLOSED("closed");
    private final String value;
    private final static Map<String, Status> CONSTANTS = new HashMap<String, Status>();

    static {
      for (Status c : values()) {
        CONSTANTS.put(c.value, c);
      }
    }

    private Status(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }

    public static Status fromValue(String value) {
      Status constant = CONSTANTS.get(value);
      if (constant == null) {
        throw new IllegalArgumentException(value);
      } else {
        return constant;
      }
    }

    public String toString() {
      return this.value;
    }
  }

  public String getCover() {
    return cover;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public String getDescription() {
    return description;
  }

  public long getEndDate() {
    return endDate;
  }

  public long getId() {
    return id;
  }

  public boolean isPr() {
    return isPr;
  }

  public String getLink() {
    return link;
  }

  public long getStartDate() {
    return startDate;
  }

  public Status getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEndDate(long endDate) {
    this.endDate = endDate;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setPr(boolean pr) {
    isPr = pr;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setStartDate(long startDate) {
    this.startDate = startDate;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Ten values in the sequence the Parcel constructor reads; adding a field means adding it at the
   * same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(isPr);
    dest.writeValue(startDate);
    dest.writeValue(endDate);
    dest.writeValue(createdAt);
    dest.writeValue(title);
    dest.writeValue(description);
    dest.writeValue(cover);
    dest.writeValue(link);
    dest.writeValue(status);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<Campaign> CREATOR = new Parcelable.Creator<Campaign>() {
    @Override public Campaign createFromParcel(Parcel in) {
      return new Campaign(in);
    }

    @Override public Campaign[] newArray(int size) {
      return new Campaign[size];
    }
  };

  public void setTitle(String title) {
    this.title = title;
  }

  public Campaign() {
  }
}
