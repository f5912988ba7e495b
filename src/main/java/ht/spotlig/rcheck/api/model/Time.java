/*
 * Holds a JSON code string and a message string and moves them between Android components as a
 * Parcelable. writeToParcel writes code and then message, and the parcel constructor reads them
 * back in that same order. If only one side were swapped, each string would land in the other
 * field without any error.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Time implements Parcelable
{
	@Json(name = "code")
	private String code;
	
	@Json(name = "message")
	private String message;
	
	public String getCode()
	{
		return code;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void setCode(String code)
	{
		this.code = code;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Either string may be null, because writeValue records a null and readValue returns null
		// for it.
		dest.writeValue(this.code);
		dest.writeValue(this.message);
	}
	
	public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>()
	{
		@Override
		public Time createFromParcel(Parcel source)
		{
			return new Time(source);
		}
		
		@Override
		public Time[] newArray(int size)
		{
			return new Time[size];
		}
	};
	
	public Time()
	{
	}
	
	protected Time(Parcel in)
	{
		this.code = (String)in.readValue(String.class.getClassLoader());
		this.message = (String)in.readValue(String.class.getClassLoader());
	}
}
