/*
 * Extends Spot with a centre point and a radius in metres, read from the JSON keys lat, lon and
 * radius_in_m.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class SpotGeofence extends Spot {

    @Json(name = "lat")
    private double latitude;

    @Json(name = "lon")
    private double longitude;

    @Json(name = "radius_in_m")
    private long radiusInMeters;

    public SpotGeofence () {}

    /**
     * super(in) consumes Spot's four values; latitude, longitude and radiusInMeters then follow in
     * writeToParcel's order.
     */
    protected SpotGeofence(Parcel in) {
        super(in);
        latitude = (Double) in.readValue((Double.class.getClassLoader()));
        longitude = (Double) in.readValue((Double.class.getClassLoader()));
        radiusInMeters = (Long) in.readValue((Long.class.getClassLoader()));
    }

    public double getLatitude () {
        return latitude;
    }
    public double getLongitude () {
        return longitude;
    }
    public long getRadiusInMeters () {
        return radiusInMeters;
    }

    public void setLatitude (double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude (double longitude) {
        this.longitude = longitude;
    }
    public void setRadiusInMeters (long radiusInMeters) {
        this.radiusInMeters = radiusInMeters;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * Calls Spot's writer first so that the layout matches the constructor above.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(latitude);
        dest.writeValue((longitude));
        dest.writeValue(radiusInMeters);
    }

    /**
     * When a Spot is written through writeParcelable or writeValue, the parcel records the runtime
     * class name and later looks up CREATOR on that class. Without this field, the inherited
     * Spot.CREATOR would build a plain Spot and leave the three extra values unread.
     */
    public static final Creator<SpotGeofence> CREATOR = new Creator<SpotGeofence>() {

        @Override
        public SpotGeofence createFromParcel (Parcel in) {
            return new SpotGeofence(in);
        }

        @Override
        public SpotGeofence[] newArray (int size) {
            return new SpotGeofence[size];
        }
    };
}
