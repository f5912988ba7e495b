/*
 * Groups a message list and a spot list from one JSON object under the keys messages and spots,
 * and passes both through a Parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Spots implements Parcelable {

    @Json(name = "messages")
    private List<SpotMessage> messages = new ArrayList<>();

    @Json(name = "spots")
    private List<Spot> spots = new ArrayList<>();

    public Spots () {}

    /**
     * Fills the initialized lists in writeToParcel's order, messages first. Each Spot element was
     * written with its class name, so SpotGeofence and SpotIBeacon entries come back as those
     * types through their own CREATORs.
     */
    protected Spots (Parcel in) {
        in.readList(messages, (SpotMessage.class.getClassLoader()));
        in.readList(spots, (Spot.class.getClassLoader()));
    }

    public List<SpotMessage> getMessages () {
        return messages;
    }
    public List<Spot> getSpots () {
        return spots;
    }

    /**
     * Stores the given list as is, without copying it.
     */
    public void setMessages (List<SpotMessage> messages) {
        this.messages = messages;
    }
    public void setSpots (List<Spot> spots) {
        this.spots = spots;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeList(messages);
        dest.writeList(spots);
    }

    public static final Creator<Spots> CREATOR = new Creator<Spots>() {

        @Override
        public Spots createFromParcel (Parcel in) {
            return new Spots(in);
        }

        @Override
        public Spots[] newArray (int size) {
            return new Spots[size];
        }
    };
}
