/*
 * Holds one location fix (an id, latitude, longitude and accuracy) that Moshi reads from the JSON
 * keys "id", "lat", "lon" and "accuracy". It also travels between Android components as a
 * Parcelable. The parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the four fields in the same order. CREATOR is how Android rebuilds instances on the
 * receiving side.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GpsBeaconInfo implements Parcelable{

        @Json(name = "id")
        private String id;

        @Json(name = "lat")
        private double latitude;

        @Json(name = "lon")
        private double longitude;

        @Json(name = "accuracy")
        private double accuracy;

        public GpsBeaconInfo() {
        }

        protected GpsBeaconInfo(Parcel in) {
            this.id = ((String) in.readValue((String.class.getClassLoader())));
            // readValue returns a boxed Double, which the cast unboxes; writeValue in
            // writeToParcel boxed it on the way out.
            this.latitude = ((double) in.readValue((double.class.getClassLoader())));
            this.longitude = ((double) in.readValue((double.class.getClassLoader())));
            this.accuracy = ((double) in.readValue((double.class.getClassLoader())));
        }

        public double getLatitude() {
            return latitude;
        }
        public double getAccuracy() {
            return accuracy;
        }
        public double getLongitude() {
            return longitude;
        }
        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }
        public void setId(String id) {
            this.id = id;
        }
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
        public String getId() {
            return id;
        }


        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, latitude, longitude and accuracy in that order; a new field must be appended
         * here and read at the same position in the Parcel constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(latitude);
            dest.writeValue(longitude);
            dest.writeValue(accuracy);
        }

        public static final Parcelable.Creator<GpsBeaconInfo> CREATOR = new Creator<GpsBeaconInfo>() {


            public GpsBeaconInfo createFromParcel(Parcel in) {
                return new GpsBeaconInfo(in);
            }

            public GpsBeaconInfo[] newArray(int size) {
                return (new GpsBeaconInfo[size]);
            }

        };

    }
