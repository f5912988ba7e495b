package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * The beacon of a store detail. The JSON "type" (PositionSource) picks the subtype: GpsBeacon or
 * UltrasonicBeacon. Subtypes write their own fields after these.
 */
public class Beacon implements Parcelable
{
	@Json(name = "type")
	private PositionSource type;

	public Beacon() {}

	protected Beacon(Parcel in)
	{
		String value = in.readString();
		this.type = value == null ? null : PositionSource.fromValue(value);
	}

	public PositionSource getType()
	{
		return type;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(type == null ? null : type.getValue());
	}

	public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>()
	{
		@Override
		public Beacon createFromParcel(Parcel source)
		{
			return new Beacon(source);
		}

		@Override
		public Beacon[] newArray(int size)
		{
			return new Beacon[size];
		}
	};
}
