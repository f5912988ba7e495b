/*
 * Extends CheckinBody with four JSON strings: hash, pepper, date and signature. writeToParcel
 * writes the parent's fields and then hash, pepper, date and signature. The parcel constructor
 * reads them in that same sequence after super(in). All four are Strings, so reordering only one
 * side would not throw but would put values into the wrong fields.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class UltrasonicCheckinBody extends CheckinBody
{
	@Json(name = "hash")
	private String hash;
	@Json(name = "pepper")
	private String pepper;
	/**
	 * Kept as a String rather than a parsed date, so its format is whatever the JSON carries.
	 */
	@Json(name = "date")
	private String date;
	@Json(name = "signature")
	private String signature;
	
	public String getDate()
	{
		return date;
	}
	
	public String getHash()
	{
		return hash;
	}
	
	public String getSignature()
	{
		return signature;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	
	public void setPepper(String pepper)
	{
		this.pepper = pepper;
	}
	
	public void setSignature(String signature)
	{
		this.signature = signature;
	}
	
	public String getPepper()
	{
		return pepper;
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
		
		dest.writeValue(this.hash);
		dest.writeValue(this.pepper);
		dest.writeValue(this.date);
		dest.writeValue(this.signature);
	}
	
	public static final Parcelable.Creator<UltrasonicCheckinBody> CREATOR = new Parcelable.Creator<UltrasonicCheckinBody>()
	{
		@Override
		public UltrasonicCheckinBody createFromParcel(Parcel source)
		{
			return new UltrasonicCheckinBody(source);
		}
		
		@Override
		public UltrasonicCheckinBody[] newArray(int size)
		{
			return new UltrasonicCheckinBody[size];
		}
	};
	
	public UltrasonicCheckinBody()
	{
	}
	
	protected UltrasonicCheckinBody(Parcel in)
	{
		// Consumes CheckinBody's values first so that the next read lines up with the hash written
		// after super.writeToParcel.
		super(in);
		this.hash = (String)in.readValue(String.class.getClassLoader());
		this.pepper = (String)in.readValue(String.class.getClassLoader());
		this.date = (String)in.readValue(String.class.getClassLoader());
		this.signature = (String)in.readValue(String.class.getClassLoader());
	}
}
