/*
 * Holds a start and an end as long values mapped from JSON and carries them through Android
 * parcels. writeToParcel writes start before end, the reverse of the order the fields are declared
 * in. The parcel constructor reads in the same start-then-end order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TimeSpan implements Parcelable
{
	@Json(name = "end")
	private long end;
	
	@Json(name = "start")
	private long start;
	
	public long getEnd()
	{
		return end;
	}
	
	public long getStart()
	{
		return start;
	}
	
	public void setEnd(long end)
	{
		this.end = end;
	}
	
	public void setStart(long start)
	{
		this.start = start;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.start);
		dest.writeValue(this.end);
	}
	
	public static final Parcelable.Creator<TimeSpan> CREATOR = new Parcelable.Creator<TimeSpan>()
	{
		@Override
		public TimeSpan createFromParcel(Parcel source)
		{
			return new TimeSpan(source);
		}
		
		@Override
		public TimeSpan[] newArray(int size)
		{
			return new TimeSpan[size];
		}
	};
	
	public TimeSpan()
	{
	}
	
	protected TimeSpan(Parcel in)
	{
		// Each value was written as a boxed long, so the cast unboxes it back into the primitive
		// field; a field never set travels as 0.
		this.start = (long)in.readValue(long.class.getClassLoader());
		this.end = (long)in.readValue(long.class.getClassLoader());
	}
}
