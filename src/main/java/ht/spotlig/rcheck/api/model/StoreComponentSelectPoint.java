/*
 * Component of a store page that carries a list of RenneVia entries, read from the JSON key
 * "list", on top of the base StoreComponent fields. In a Parcel the base fields are written first,
 * then the list. The list is never left null by either constructor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class StoreComponentSelectPoint extends StoreComponent {
    @Json(name = "list")
    private List<RenneVia> pointPartners;

    public List<RenneVia> getPointPartners() {
        return pointPartners;
    }

    public void setPointPartners(final List<RenneVia> pointPartners) {
        this.pointPartners = pointPartners;
    }

    protected StoreComponentSelectPoint(final Parcel in) {
        super(in);
        // readList adds into the list it is given, so an empty list is made first. A list written
        // as null by writeList comes back as this empty list, not as null.
        this.pointPartners = new ArrayList<>();
        in.readList(this.pointPartners, RenneVia.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // writeList writes each element with writeValue, so every RenneVia must be a type
        // Parcel can write.
        dest.writeList(pointPartners);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreComponentSelectPoint> CREATOR
            = new Creator<StoreComponentSelectPoint>() {
        public StoreComponentSelectPoint createFromParcel(final Parcel in) {
            return new StoreComponentSelectPoint(in);
        }

        public StoreComponentSelectPoint[] newArray(final int size) {
            return new StoreComponentSelectPoint[size];
        }
    };

    /**
     * Starts with an empty list so a component built without a parcel can be iterated or added to
     * without a null check.
     */
    public StoreComponentSelectPoint() {
        this.pointPartners = new ArrayList<>();
    }
}
