/*
 * Wraps a single count from the JSON count key and carries it through a Parcel as a boxed Long.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CampaignNewCount implements Parcelable {

  protected CampaignNewCount(Parcel in) {
    // readValue returns the Long written by writeToParcel, and the cast unboxes it.
    count = (long) in.readValue(long.class.getClassLoader());
  }

  @Json(name = "count")
  private long count;

  public long getCount() {
    return count;
  }

  public void setCount(long count) {
    this.count = count;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(count);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<CampaignNewCount> CREATOR = new Parcelable.Creator<CampaignNewCount>() {
    @Override public CampaignNewCount createFromParcel(Parcel in) {
      return new CampaignNewCount(in);
    }

    @Override public CampaignNewCount[] newArray(int size) {
      return new CampaignNewCount[size];
    }
  };

  /**
   * count starts at 0 until JSON decoding or setCount sets it.
   */
  public CampaignNewCount() {
  }
}
