/*
 * Extends Beacon with two nested Parcelable objects, an UltrasonicBeaconInfo and an
 * UltrasonicBeaconDate, taken from the JSON keys beaconInfo and beaconDate. Writing puts the
 * parent's fields first, then the info, then the date. The parcel constructor reads the same
 * sequence, starting with the super call, so both sides must change together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class UltrasonicBeacon extends Beacon
{
	@Json(name = "beaconInfo")
	private UltrasonicBeaconInfo beaconInfo;
	@Json(name = "beaconDate")
	private UltrasonicBeaconDate beaconDate;
	
	public UltrasonicBeaconDate getBeaconDate()
	{
		return beaconDate;
	}
	
	public UltrasonicBeaconInfo getBeaconInfo()
	{
		return beaconInfo;
	}
	
	public void setBeaconDate(UltrasonicBeaconDate beaconDate)
	{
		this.beaconDate = beaconDate;
	}
	
	public void setBeaconInfo(UltrasonicBeaconInfo beaconInfo)
	{
		this.beaconInfo = beaconInfo;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		
		dest.writeValue(this.beaconInfo);
		dest.writeValue(this.beaconDate);
	}
	
	public static final Parcelable.Creator<UltrasonicBeacon> CREATOR = new Parcelable.Creator<UltrasonicBeacon>()
	{
		@Override
		public UltrasonicBeacon createFromParcel(Parcel source)
		{
			return new UltrasonicBeacon(source);
		}
		
		@Override
		public UltrasonicBeacon[] newArray(int size)
		{
			return new UltrasonicBeacon[size];
		}
	};
	
	public UltrasonicBeacon()
	{
	}
	
	protected UltrasonicBeacon(Parcel in)
	{
		super(in);
		// Either nested object may be null; writeValue recorded the null and readValue returns it,
		// leaving the field null.
		this.beaconInfo = (UltrasonicBeaconInfo)in.readValue(UltrasonicBeaconInfo.class.getClassLoader());
		this.beaconDate = (UltrasonicBeaconDate)in.readValue(UltrasonicBeaconDate.class.getClassLoader());
	}
}
