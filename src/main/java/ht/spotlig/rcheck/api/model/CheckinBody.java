/*
 * Parcelable with no fields: it writes nothing to a Parcel and reads nothing back, so every round
 * trip yields a new empty instance.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckinBody implements Parcelable {


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Consumes no bytes, matching the empty writeToParcel.
   */
  protected CheckinBody(Parcel in) {
  }

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<CheckinBody> CREATOR = new Parcelable.Creator<CheckinBody>() {
    @Override
    public CheckinBody createFromParcel(Parcel in) {
      return new CheckinBody(in);
    }

    @Override
    public CheckinBody[] newArray(int size) {
      return new CheckinBody[size];
    }
  };

  public CheckinBody() {
  }
}
