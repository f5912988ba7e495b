/*
 * Adds a JSON "title" string to the fields of BaseMessage and carries it through Android parcels.
 * The parcel constructor lets BaseMessage read its own fields before it reads the title. This
 * matches writeToParcel, which writes the base fields before the title, so both sides must keep
 * that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TextOnlyMessage extends BaseMessage
{
	@Json(name = "title")
	private String title;
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public static final Parcelable.Creator<TextOnlyMessage> CREATOR = new Parcelable.Creator<TextOnlyMessage>()
	{
		@Override
		public TextOnlyMessage createFromParcel(Parcel source)
		{
			return new TextOnlyMessage(source);
		}
		
		@Override
		public TextOnlyMessage[] newArray(int size)
		{
			return new TextOnlyMessage[size];
		}
	};

	public TextOnlyMessage()
	{
	}
	
	protected TextOnlyMessage(Parcel in)
	{
		// Must run first so that the parent's values are read off the parcel before the title.
		super(in);
		this.title = (String)in.readValue(String.class.getClassLoader());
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
		
		dest.writeValue(this.title);
	}
}
