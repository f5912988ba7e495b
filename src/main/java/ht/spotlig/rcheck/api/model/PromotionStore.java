/*
 * Describes one store in a promotion, decoded from JSON: its id, name, coordinates, a distance
 * text, business hours, a check-in location text and a PositionSource beacon type. The Parcel
 * constructor and writeToParcel handle the eight fields in the same order, from storeId to
 * beaconType, and both must change together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PromotionStore implements Parcelable {

    @Json(name = "id")
    private long storeId;
    @Json(name = "store_name")
    private String storeName;
    /**
     * Primitive doubles, so a missing key leaves 0.0 rather than null.
     */
    @Json(name = "lat")
    private double lat;
    @Json(name = "lon")
    private double lon;
    /**
     * Kept as the text the payload gives; no unit conversion or parsing happens in this class.
     */
    @Json(name = "distance")
    private String distance;
    @Json(name = "business_hours")
    private String businessHours;
    @Json(name = "checkin_location")
    private String checkinLocation;
    @Json(name = "beacon_type")
    private PositionSource beaconType;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public PositionSource getBeaconType() {
        return beaconType;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getCheckinLocation() {
        return checkinLocation;
    }

    public String getDistance() {
        return distance;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setBeaconType(PositionSource beaconType) {
        this.beaconType = beaconType;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setCheckinLocation(String checkinLocation) {
        this.checkinLocation = checkinLocation;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    protected PromotionStore(Parcel in) {
        this.storeId = (Long) in.readValue((long.class.getClassLoader()));
        this.storeName = (String) in.readValue((String.class.getClassLoader()));
        // writeValue boxed lat and lon to Double, and the casts unbox them; 35.68 comes back as
        // 35.68, because the full double is written.
        this.lat = (Double) in.readValue((double.class.getClassLoader()));
        this.lon = (Double) in.readValue((double.class.getClassLoader()));
        this.distance = (String) in.readValue((String.class.getClassLoader()));
        this.businessHours = (String) in.readValue((String.class.getClassLoader()));
        this.checkinLocation = (String) in.readValue((String.class.getClassLoader()));
        // beaconType may be null when the payload omitted it. writeValue tags null, and readValue
        // returns null before the cast.
        this.beaconType = (PositionSource) in.readValue((PositionSource.class.getClassLoader()));
    }

    public PromotionStore() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. A new field is appended here and read at the
        // matching position there.
        dest.writeValue(storeId);
        dest.writeValue(storeName);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeValue(distance);
        dest.writeValue(businessHours);
        dest.writeValue(checkinLocation);
        dest.writeValue(beaconType);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PromotionStore> CREATOR = new Parcelable.Creator<PromotionStore>() {
        @Override
        public PromotionStore createFromParcel(Parcel in) {
            return new PromotionStore(in);
        }

        @Override
        public PromotionStore[] newArray(int size) {
            return new PromotionStore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
