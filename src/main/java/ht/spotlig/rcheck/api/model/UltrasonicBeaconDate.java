/*
 * Holds a date as three separate long fields (year, month and day) mapped from JSON, and carries
 * them through Android parcels. No range checks are applied, so any long is accepted for each
 * part. writeToParcel writes year, month and day in that order, and the parcel constructor reads
 * them back in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class UltrasonicBeaconDate implements Parcelable
{
	@Json(name = "year")
	private long year;
	
	@Json(name = "month")
	private long month;
	
	@Json(name = "day")
	private long day;
	
	public long getDay()
	{
		return day;
	}
	
	public long getMonth()
	{
		return month;
	}
	
	public long getYear()
	{
		return year;
	}
	
	public void setDay(long day)
	{
		this.day = day;
	}
	
	public void setMonth(long month)
	{
		this.month = month;
	}
	
	public void setYear(long year)
	{
		this.year = year;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.year);
		dest.writeValue(this.month);
		dest.writeValue(this.day);
	}
	
	public static final Parcelable.Creator<UltrasonicBeaconDate> CREATOR = new Parcelable.Creator<UltrasonicBeaconDate>()
	{
		@Override
		public UltrasonicBeaconDate createFromParcel(Parcel source)
		{
			return new UltrasonicBeaconDate(source);
		}
		
		@Override
		public UltrasonicBeaconDate[] newArray(int size)
		{
			return new UltrasonicBeaconDate[size];
		}
	};
	
	public UltrasonicBeaconDate()
	{
	}
	
	protected UltrasonicBeaconDate(Parcel in)
	{
		// Each part was written as a boxed long and is unboxed here. A part that was never set
		// travels as 0, so a default object comes back as 0, 0, 0.
		this.year = (long)in.readValue(long.class.getClassLoader());
		this.month = (long)in.readValue(long.class.getClassLoader());
		this.day = (long)in.readValue(long.class.getClassLoader());
	}
}
