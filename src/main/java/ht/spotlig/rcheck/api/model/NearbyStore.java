/*
 * Describes one store or park in nearby-store results: brand and store names, a logo, coordinates,
 * a distance held both as a string and as a double, business hours, open and close times, a park
 * flag, a list of StorePromotion, a CampaignLabel, a check-in location and a section string. Moshi
 * maps each field from its snake_case JSON key. The Parcelable side writes all seventeen fields in
 * one fixed order, starting with id and ending with section. The Parcel constructor must read
 * exactly that order, since the parcel stores no field names. NearbyParks, NearbyStores and
 * NearbyStoreList hold lists of this type.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class NearbyStore implements Parcelable {
    @Json(name = "brand_logo")
    private String brandLogo;
    @Json(name = "brand_name")
    private String brandName;
    @Json(name = "brand_nick_name")
    private String brandNickName;
    @Json(name = "business_hours")
    private String businessHours;
    @Json(name = "campaign_label")
    private CampaignLabel campaignLabel;
    @Json(name = "checkin_location")
    private String checkinLocation;
    @Json(name = "close_time")
    private long closeTime;
    @Json(name = "distance")
    private String distance;
    @Json(name = "distance_meters")
    private double distanceMeters;
    @Json(name = "id")
    private long id;
    /**
     * Bound to the JSON key "is_park". Its accessors are isPark() and setPark(), not getIsPark or
     * setIsPark.
     */
    @Json(name = "is_park")
    private boolean isPark;
    @Json(name = "lat")
    private double lat;
    @Json(name = "lon")
    private double lon;
    @Json(name = "open_time")
    private long openTime;
    @Json(name = "promotions")
    private List<StorePromotion> promotions = new ArrayList();
    @Json(name = "section")
    private String section;
    @Json(name = "store_name")
    private String storeName;

    /**
     * Each primitive was boxed on write, so readValue returns a Long, Double or Boolean that is
     * cast and then unboxed. The primitive classes' getClassLoader() is null, so no real loader is
     * passed for them.
     */
    protected NearbyStore(Parcel parcel) {
        this.id = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        this.brandLogo = (String) parcel.readValue(String.class.getClassLoader());
        this.brandName = (String) parcel.readValue(String.class.getClassLoader());
        this.brandNickName = (String) parcel.readValue(String.class.getClassLoader());
        this.storeName = (String) parcel.readValue(String.class.getClassLoader());
        // lat, lon and distanceMeters arrive in that order as three boxed Doubles, mirroring
        // writeToParcel.
        this.lat = ((Double) parcel.readValue(Double.TYPE.getClassLoader())).doubleValue();
        this.lon = ((Double) parcel.readValue(Double.TYPE.getClassLoader())).doubleValue();
        this.distanceMeters = ((Double) parcel.readValue(Double.TYPE.getClassLoader())).doubleValue();
        this.distance = (String) parcel.readValue(String.class.getClassLoader());
        this.businessHours = (String) parcel.readValue(String.class.getClassLoader());
        this.openTime = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        this.closeTime = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        // The flag goes through writeValue as a boxed Boolean rather than as a raw int or byte, so
        // this read must use readValue as well.
        this.isPark = ((Boolean) parcel.readValue(Boolean.TYPE.getClassLoader())).booleanValue();
        // Appends StorePromotion items into the initialized list, using that class's loader to
        // rebuild them.
        parcel.readList(this.promotions, StorePromotion.class.getClassLoader());
        this.checkinLocation = (String) parcel.readValue(String.class.getClassLoader());
        // Read with readValue like the strings around it; a label written as null comes back null.
        this.campaignLabel = (CampaignLabel) parcel.readValue(CampaignLabel.class.getClassLoader());
        this.section = (String) parcel.readValue(String.class.getClassLoader());
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getLat() {
        return this.lat;
    }

    public void setDistanceMeters(double distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLon() {
        return this.lon;
    }

    public void setPark(boolean park) {
        this.isPark = park;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setPromotions(List<StorePromotion> promotions) {
        this.promotions = promotions;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBrandLogo() {
        return this.brandLogo;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getBrandNickName() {
        return this.brandNickName;
    }

    public String getBusinessHours() {
        return this.businessHours;
    }

    public CampaignLabel getCampaignLabel() {
        return this.campaignLabel;
    }

    public String getCheckinLocation() {
        return this.checkinLocation;
    }

    public long getCloseTime() {
        return this.closeTime;
    }

    public String getDistance() {
        return this.distance;
    }

    public double getDistanceMeters() {
        return this.distanceMeters;
    }

    public long getId() {
        return this.id;
    }

    public long getOpenTime() {
        return this.openTime;
    }

    public List<StorePromotion> getPromotions() {
        return this.promotions;
    }

    public String getSection() {
        return this.section;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public boolean isPark() {
        return this.isPark;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNickName(String brandNickName) {
        this.brandNickName = brandNickName;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, brandLogo, brandName, brandNickName, storeName, lat, lon,
     * distanceMeters, distance, businessHours, openTime, closeTime, isPark, promotions,
     * checkinLocation, campaignLabel, section. The constructor mirrors it, so a new field must go
     * in at the same position on both sides.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Primitives are boxed so that writeValue tags them with their type; the constructor's
        // casts depend on that tag.
        parcel.writeValue(Long.valueOf(this.id));
        parcel.writeValue(this.brandLogo);
        parcel.writeValue(this.brandName);
        parcel.writeValue(this.brandNickName);
        parcel.writeValue(this.storeName);
        parcel.writeValue(Double.valueOf(this.lat));
        parcel.writeValue(Double.valueOf(this.lon));
        parcel.writeValue(Double.valueOf(this.distanceMeters));
        parcel.writeValue(this.distance);
        parcel.writeValue(this.businessHours);
        parcel.writeValue(Long.valueOf(this.openTime));
        parcel.writeValue(Long.valueOf(this.closeTime));
        parcel.writeValue(Boolean.valueOf(this.isPark));
        parcel.writeList(this.promotions);
        parcel.writeValue(this.checkinLocation);
        parcel.writeValue(this.campaignLabel);
        parcel.writeValue(this.section);
    }

    public void setCampaignLabel(CampaignLabel campaignLabel) {
        this.campaignLabel = campaignLabel;
    }

    public void setCheckinLocation(String checkinLocation) {
        this.checkinLocation = checkinLocation;
    }

    /**
     * Parcel finds this public static field by name when it rebuilds a NearbyStore, including
     * entries of the store lists in NearbyParks, NearbyStores and NearbyStoreList.
     */
    public static final Creator<NearbyStore> CREATOR = new Creator<NearbyStore>() {
        @Override
        public NearbyStore createFromParcel(Parcel parcel) {
            return new NearbyStore(parcel);
        }

        @Override
        public NearbyStore[] newArray(int arraySize) {
            return new NearbyStore[arraySize];
        }
    };

    public NearbyStore() {
    }
}
