/*
 * Extends Beacon with one GpsBeaconInfo value keyed "beaconInfo" in JSON, and chains parceling to
 * the parent. The Parcel constructor lets Beacon read its own values first and then reads
 * beaconInfo. writeToParcel writes the parent's values before beaconInfo, so the two sides must
 * keep the same split.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GpsBeacon
        extends Beacon
{
    /**
     * Declares its own CREATOR so the framework rebuilds a GpsBeacon, including beaconInfo,
     * through the subclass constructor.
     */
    public static final Parcelable.Creator<GpsBeacon> CREATOR = new Parcelable.Creator<GpsBeacon>()
    {
        public GpsBeacon createFromParcel(Parcel in)
        {
            return new GpsBeacon(in);
        }

        public GpsBeacon[] newArray(int size)
        {
            return new GpsBeacon[size];
        }
    };

    @Json(name = "beaconInfo")
    private GpsBeaconInfo beaconInfo;

    protected GpsBeacon(Parcel in) {
        super(in);
        // Must come after super(in), because the parent's values occupy the earlier Parcel
        // positions. A null beaconInfo that was written comes back as null.
        this.beaconInfo = ((GpsBeaconInfo) in.readValue(GpsBeaconInfo.class.getClassLoader()));
    }

    public GpsBeacon() {}

    public GpsBeaconInfo getBeaconInfo()
    {
        return this.beaconInfo;
    }

    public void setBeaconInfo(GpsBeaconInfo beaconInfo)
    {
        this.beaconInfo = beaconInfo;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.beaconInfo);
    }

    public int describeContents()
    {
        return 0;
    }
}
