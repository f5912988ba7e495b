/*
 * Collects the parts of one dashboard, which Moshi fills by the @Json key names: an image base
 * URL, activity ranges, a base timestamp, nearby stores, a BonusTickets_ summary, an events
 * overview, featured events, reminders and a store messages overview. The Parcel constructor and
 * writeToParcel handle these nine fields in one fixed order. They use readList and writeList for
 * the four lists and readValue and writeValue for the other five, so an added field must take the
 * same position in both.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Dashboard implements Parcelable {

    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
        @SuppressWarnings({
                "unchecked"
        })
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        public Dashboard[] newArray(int size) {
            return (new Dashboard[size]);
        }

    };
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * The list fields start as empty lists rather than null on instances created by either
     * constructor of this class.
     */
    @Json(name = "activity_ranges")
    private List<ActivityRange> activityRanges = new ArrayList<ActivityRange>();
    /**
     * A plain long, so it is 0 when unset. In the parcel it sits between the activity ranges list
     * and the nearby stores list.
     */
    @Json(name = "base_timestamp")
    private long baseTimestamp;
    @Json(name = "stores")
    private List<NearbyStore> nearbyStores = new ArrayList<NearbyStore>();
    /**
     * BonusTickets_ is a Parcelable, so writeValue stores it with its class name and readValue
     * uses the class loader passed in to find its CREATOR and rebuild it.
     */
    @Json(name = "bonus_tickets")
    private BonusTickets_ bonusTickets;
    @Json(name = "events_overview")
    private EventsOverview eventsOverview;
    @Json(name = "featured_events")
    private List<FeaturedEvent> featuredEvents = new ArrayList<FeaturedEvent>();
    @Json(name = "reminders")
    private List<Reminder> reminders = new ArrayList<Reminder>();
    @Json(name = "store_messages_overview")
    private StoreMessagesOverview storeMessagesOverview;

    /**
     * readList fills each list in place, appending into the empty list its initializer created,
     * while readValue assigns the other fields. Moving a read out of write order shifts every
     * later field; reading nearbyStores before baseTimestamp, for example, would try to read a
     * list where a Long sits.
     */
    protected Dashboard(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.activityRanges, (ActivityRange.class.getClassLoader()));
        this.baseTimestamp = ((long) in.readValue((long.class.getClassLoader())));
        in.readList(this.nearbyStores, (NearbyStore.class.getClassLoader()));
        this.bonusTickets = ((BonusTickets_) in.readValue((BonusTickets_.class.getClassLoader())));
        this.eventsOverview = ((EventsOverview) in.readValue((EventsOverview.class.getClassLoader())));
        in.readList(this.featuredEvents, (FeaturedEvent.class.getClassLoader()));
        in.readList(this.reminders, (Reminder.class.getClassLoader()));
        this.storeMessagesOverview = ((StoreMessagesOverview) in.readValue((StoreMessagesOverview.class.getClassLoader())));
    }

    public Dashboard() {
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public List<ActivityRange> getActivityRanges() {
        return activityRanges;
    }

    public void setActivityRanges(List<ActivityRange> activityRanges) {
        this.activityRanges = activityRanges;
    }

    public long getBaseTimestamp() {
        return baseTimestamp;
    }

    public void setBaseTimestamp(long baseTimestamp) {
        this.baseTimestamp = baseTimestamp;
    }

    /**
     * The getters return the stored lists themselves, so edits made through them change what
     * writeToParcel later writes.
     */
    public List<NearbyStore> getNearbyStores() {
        return nearbyStores;
    }

    public void setNearbyStores(List<NearbyStore> nearbyStores) {
        this.nearbyStores = nearbyStores;
    }

    public BonusTickets_ getBonusTickets() {
        return bonusTickets;
    }

    public void setBonusTickets(BonusTickets_ bonusTickets) {
        this.bonusTickets = bonusTickets;
    }

    public EventsOverview getEventsOverview() {
        return eventsOverview;
    }

    public void setEventsOverview(EventsOverview eventsOverview) {
        this.eventsOverview = eventsOverview;
    }

    public List<FeaturedEvent> getFeaturedEvents() {
        return featuredEvents;
    }

    public void setFeaturedEvents(List<FeaturedEvent> featuredEvents) {
        this.featuredEvents = featuredEvents;
    }

    public List<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    public StoreMessagesOverview getStoreMessagesOverview() {
        return storeMessagesOverview;
    }

    public void setStoreMessagesOverview(StoreMessagesOverview storeMessagesOverview) {
        this.storeMessagesOverview = storeMessagesOverview;
    }

    /**
     * Must stay in step with the Parcel constructor field by field. writeValue records a null
     * reference field as a null marker, which readValue returns as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(activityRanges);
        dest.writeValue(baseTimestamp);
        dest.writeList(nearbyStores);
        dest.writeValue(bonusTickets);
        dest.writeValue(eventsOverview);
        dest.writeList(featuredEvents);
        dest.writeList(reminders);
        dest.writeValue(storeMessagesOverview);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
