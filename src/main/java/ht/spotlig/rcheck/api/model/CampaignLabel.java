/*
 * Holds a label with its color and a required value of any JSON type, decoded by Moshi and
 * passable through a Parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CampaignLabel implements Parcelable {

  protected CampaignLabel(Parcel in) {
    label = (String) in.readValue(String.class.getClassLoader());
    color = (String) in.readValue(String.class.getClassLoader());
    // Read with the class loader of Object, so what comes back is whatever writeValue stored for
    // required.
    required = in.readValue(Object.class.getClassLoader());
  }

  @Json(name = "label")
  private String label;
  @Json(name = "color")
  private String color;
  /**
   * Typed Object, so Moshi fills it with whatever the JSON holds, such as a String, Double,
   * Boolean, List, Map or null. writeValue can marshal each of those, but any other object set
   * through setRequired must also be a type that Parcel accepts.
   */
  @Json(name = "required")
  private Object required;

  public String getColor() {
    return color;
  }

  public String getLabel() {
    return label;
  }

  public Object getRequired() {
    return required;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setRequired(Object required) {
    this.required = required;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(label);
    dest.writeValue(color);
    dest.writeValue(required);
  }

  @SuppressWarnings("unused") public static final Parcelable.Creator<CampaignLabel> CREATOR = new Parcelable.Creator<CampaignLabel>() {
    @Override public CampaignLabel createFromParcel(Parcel in) {
      return new CampaignLabel(in);
    }

    @Override public CampaignLabel[] newArray(int size) {
      return new CampaignLabel[size];
    }
  };

  public CampaignLabel() {
  }
}
