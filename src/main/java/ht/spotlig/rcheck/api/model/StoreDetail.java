/*
 * Full detail of one store as read from JSON by Moshi: store, client, beacon, promotion, image
 * base URL, campaign labels, page components and a check-in flag. writeToParcel flattens the
 * object into a Parcel, and CREATOR rebuilds it through the Parcel constructor. Both must handle
 * the fields in one shared order, which differs from the order in which they are declared. The
 * no-argument constructor starts both lists empty; every other reference stays null until it is
 * set.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class StoreDetail implements Parcelable {
    @Json(name = "campaignLabels")
    private List<CampaignLabel> campaignLabels;
    @Json(name = "client")
    private Client client;
    @Json(name = "components")
    private List<StoreComponent> components;
    @Json(name = "beacon")
    private Beacon beacon;
    @Json(name = "imageBaseUrl")
    private String imageBaseUrl;
    @Json(name = "promotion")
    private Promotion promotion;
    @Json(name = "store")
    private Store store;
    /**
     * A primitive flag, so it stays false when the JSON has no "checkedIn" key.
     */
    @Json(name = "checkedIn")
    private boolean checkedIn;

    public List<CampaignLabel> getCampaignLabels() {
        return campaignLabels;
    }

    public void setCampaignLabels(final List<CampaignLabel> campaignLabels) {
        this.campaignLabels = campaignLabels;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(final Client client) {
        this.client = client;
    }

    public List<StoreComponent> getComponents() {
        return components;
    }

    public void setComponents(final List<StoreComponent> components) {
        this.components = components;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    public void setBeacon(final Beacon beacon) {
        this.beacon = beacon;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(final String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(final Promotion promotion) {
        this.promotion = promotion;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(final Store store) {
        this.store = store;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(final boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: imageBaseUrl, promotion,
     * checkedIn, client, store, campaignLabels, beacon, components. Moving one read without moving
     * the matching write makes every later readValue return the wrong type and fail its cast.
     */
    protected StoreDetail(final Parcel in) {
        this.imageBaseUrl = (String) in.readValue((((String.class.getClassLoader()))));
        this.promotion = (Promotion) in.readValue((((Promotion.class.getClassLoader()))));
        // writeValue boxed the boolean, so readValue returns a Boolean that the cast unboxes.
        // boolean.class has no class loader, so null is passed here.
        this.checkedIn = (boolean) in.readValue((((boolean.class.getClassLoader()))));
        this.client = (Client) in.readValue((((Client.class.getClassLoader()))));
        this.store = (Store) in.readValue((((Store.class.getClassLoader()))));
        // readList adds into the list it is given, so a new list is made first. A null list
        // written by writeList is rebuilt as this empty list.
        this.campaignLabels = new ArrayList<>();
        in.readList(this.campaignLabels, (((CampaignLabel.class.getClassLoader()))));
        this.beacon = (Beacon) in.readValue((Beacon.class.getClassLoader()));

        this.components = new ArrayList<>();
        // writeValue stores each Parcelable element with its class name, so every component comes
        // back as its concrete subclass, for example StoreComponentText, through that subclass's
        // CREATOR.
        in.readList(this.components, ((StoreComponent.class.getClassLoader())));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeValue(promotion);
        dest.writeValue(checkedIn);
        dest.writeValue(client);
        dest.writeValue(store);
        dest.writeList(campaignLabels);
        dest.writeValue(beacon);
        dest.writeList(components);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoreDetail> CREATOR
            = new Parcelable.Creator<StoreDetail>() {
        public StoreDetail createFromParcel(final Parcel in) {
            return new StoreDetail(in);
        }

        public StoreDetail[] newArray(final int size) {
            return new StoreDetail[size];
        }
    };

    /**
     * Both lists start empty so callers can iterate or add without null checks.
     */
    public StoreDetail() {
        this.campaignLabels = new ArrayList<>();
        this.components = new ArrayList<>();
    }
}
