package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * The version check of a verification: present only when the app is too old, with the message to show.
 */
public class Version implements Parcelable
{
	@Json(name = "code")
	private String code;

	@Json(name = "message")
	private String message;

	public Version() {}

	protected Version(Parcel in)
	{
		this.code = (String) in.readValue(String.class.getClassLoader());
		this.message = (String) in.readValue(String.class.getClassLoader());
	}

	public String getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(code);
		dest.writeValue(message);
	}

	public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>()
	{
		@Override
		public Version createFromParcel(Parcel source)
		{
			return new Version(source);
		}

		@Override
		public Version[] newArray(int size)
		{
			return new Version[size];
		}
	};
}
