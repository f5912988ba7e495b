/*
 * Holds one store's details from JSON and passes them between Android components as a Parcelable:
 * name, address, hours, open and close values, distance, colour, image, location, park flag, bonus
 * points and token. Its keys are camelCase or single words (checkinSpot, isPark, bonusPoints),
 * unlike the snake_case keys of the spot classes. Twelve fields go through writeValue, which tags
 * each value with its type, and location goes through writeList. bonusPoints and token use the
 * untagged writeLong and writeString, so the reader has to use readLong and readString for those
 * two.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Store implements Parcelable {

    @Json(name = "address")
    private String address;

    /**
     * Filled from the camelCase key checkinSpot; stored and parcelled as an opaque string.
     */
    @Json(name = "checkinSpot")
    private String checkinSpot;

    @Json(name = "close")
    private long close;

    @Json(name = "color")
    private String color;

    @Json(name = "contact")
    private String contact;

    @Json(name = "distance")
    private long distance;

    @Json(name = "hours")
    private String hours;

    @Json(name = "id")
    private long storeId;

    @Json(name = "image")
    private String image;

    /**
     * Starts as an empty list so that the Parcel constructor's readList can append into it;
     * nothing here fixes how many values it holds.
     */
    @Json(name = "location")
    private List<Double> location = new ArrayList<>();

    @Json(name = "name")
    private String name;

    @Json(name = "open")
    private long open;

    @Json(name = "isPark")
    private boolean park;

    @Json(name = "bonusPoints")
    private long bonusPoints;

    @Json(name = "token")
    private String token;

    public Store () {}

    /**
     * Reads in writeToParcel's order, not declaration order: image, hours, close, open, contact,
     * storeId, distance, name, location, park, address, checkinSpot, color, bonusPoints, token. A change on one side
     * only misreads every later field.
     */
    protected Store (Parcel in) {
        image = (String) in.readValue((String.class.getClassLoader()));
        hours = (String) in.readValue((String.class.getClassLoader()));
        close = (Long) in.readValue((Long.class.getClassLoader()));
        open = (Long) in.readValue((Long.class.getClassLoader()));
        contact = (String) in.readValue((String.class.getClassLoader()));
        storeId = (Long) in.readValue((Long.class.getClassLoader()));
        distance = (Long) in.readValue((Long.class.getClassLoader()));
        name = (String) in.readValue((String.class.getClassLoader()));
        // Appends the Doubles written by writeList into the list created by the field initializer.
        in.readList(location, (Double.class.getClassLoader()));
        park = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        address = (String) in.readValue((String.class.getClassLoader()));
        checkinSpot = (String) in.readValue((String.class.getClassLoader()));
        color = (String) in.readValue((String.class.getClassLoader()));
        // These two reads must stay paired with writeLong and writeString, because readValue
        // expects a type tag that those writes do not put down. A token written as null comes back
        // as null from readString.
        bonusPoints = in.readLong();
        token = in.readString();
    }

    /** The points a check-in here adds on top of the usual ones (the watch shows them). */
    public long getBonusPoints() {
        return bonusPoints;
    }

    /** The store's token, which the watch hands back with its check-in. */
    public String getToken() {
        return token;
    }

    public String getAddress () {
        return address;
    }
    public String getCheckinSpot () {
        return checkinSpot;
    }
    public long getClose () {
        return close;
    }
    public String getColor () {
        return color;
    }
    public String getContact () {
        return contact;
    }
    public long getDistance () {
        return distance;
    }
    public String getHours () {
        return hours;
    }
    public long getStoreId () {
        return storeId;
    }
    public String getImage () {
        return image;
    }
    public List<Double> getLocation () {
        return location;
    }
    public String getName () {
        return name;
    }
    public long getOpen () {
        return open;
    }
    public boolean isPark () {
        return park;
    }

    public void setAddress (String address) {
        this.address = address;
    }
    public void setCheckinSpot (String checkinSpot) {
        this.checkinSpot = checkinSpot;
    }
    public void setClose (long close) {
        this.close = close;
    }
    public void setColor (String color) {
        this.color = color;
    }
    public void setContact (String contact) {
        this.contact = contact;
    }
    public void setDistance (long distance) {
        this.distance = distance;
    }
    public void setHours (String hours) {
        this.hours = hours;
    }
    public void setStoreId (long storeId) {
        this.storeId = storeId;
    }
    public void setImage (String image) {
        this.image = image;
    }
    public void setLocation (List<Double> location) {
        this.location = location;
    }
    public void setName (String name) {
        this.name = name;
    }
    public void setOpen (long open) {
        this.open = open;
    }
    public void setPark (boolean park) {
        this.park = park;
    }

    /**
     * Zero, as no file descriptors are written.
     */
    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * Writes the same fifteen values in the order the Parcel constructor reads them; a new field
     * has to be added in both places at the same position.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeValue(image);
        dest.writeValue(hours);
        dest.writeValue(close);
        dest.writeValue(open);
        dest.writeValue(contact);
        dest.writeValue(storeId);
        dest.writeValue(distance);
        dest.writeValue(name);
        dest.writeList(location);
        dest.writeValue(park);
        dest.writeValue(address);
        dest.writeValue(checkinSpot);
        dest.writeValue(color);
        dest.writeLong(bonusPoints);
        dest.writeString(token);
    }

    /**
     * Android calls createFromParcel to rebuild a Store; newArray only allocates an empty array.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {

        @Override
        public Store createFromParcel (Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray (int size) {
            return new Store[size];
        }
    };
}
