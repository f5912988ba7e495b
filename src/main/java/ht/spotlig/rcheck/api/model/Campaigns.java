/*
 * Holds one page of campaigns along with an image base URL string and a next_cursor string,
 * decoded by Moshi and parcelable. The list elements are Campaign objects parceled through
 * writeList and readList.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Campaigns implements Parcelable {

  protected Campaigns(Parcel in) {
    imageBaseUrl = (String) in.readValue(String.class.getClassLoader());
    // readList appends into the list that the field initializer already created, since the
    // initializer runs before this constructor body; without it the read would hit a null list.
    // Elements are rebuilt with the class loader of Campaign.
    in.readList(campaigns, Campaign.class.getClassLoader());
    nextCursor = (String) in.readValue(String.class.getClassLoader());
  }

  @Json(name = "image_base_url")
  private String imageBaseUrl;
  @Json(name = "campaigns")
  private List<Campaign> campaigns = new ArrayList<Campaign>();
  @Json(name = "next_cursor")
  private String nextCursor;

  public List<Campaign> getCampaigns() {
    return campaigns;
  }

  public String getImageBaseUrl() {
    return imageBaseUrl;
  }

  public String getNextCursor() {
    return nextCursor;
  }

  /**
   * Replaces the list reference as given; no copy is made.
   */
  public void setCampaigns(List<Campaign> campaigns) {
    this.campaigns = campaigns;
  }

  public void setImageBaseUrl(String imageBaseUrl) {
    this.imageBaseUrl = imageBaseUrl;
  }

  public void setNextCursor(String nextCursor) {
    this.nextCursor = nextCursor;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(imageBaseUrl);
    dest.writeList(campaigns);
    dest.writeValue(nextCursor);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<Campaigns> CREATOR = new Parcelable.Creator<Campaigns>() {
    @Override public Campaigns createFromParcel(Parcel in) {
      return new Campaigns(in);
    }

    @Override public Campaigns[] newArray(int size) {
      return new Campaigns[size];
    }
  };

  public Campaigns() {
  }
}
