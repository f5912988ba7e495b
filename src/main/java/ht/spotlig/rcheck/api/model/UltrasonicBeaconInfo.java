/*
 * Maps the JSON keys id, hash and version onto fields and carries them through Android parcels.
 * The nested ProtocolVersion enum binds each constant to a numeric value, and its JSON names are
 * the digits 3, 4 and 5. fromValue turns a long back into the matching constant. Parcelling writes
 * id, hash and version in that order, and the parcel constructor reads them in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds an id string, a hash string, and a version that is limited to the ProtocolVersion constants.
 */
public class UltrasonicBeaconInfo implements Parcelable
{
	@Json(name = "id")
	private String id;
	@Json(name = "hash")
	private String hash;
	@Json(name = "version")
	private ProtocolVersion version;
	
	public String getId()
	{
		return id;
	}
	
	public String getHash()
	{
		return hash;
	}
	
	public ProtocolVersion getVersion()
	{
		return version;
	}
	
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setVersion(ProtocolVersion version)
	{
		this.version = version;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.id);
		dest.writeValue(this.hash);
		// A version that was never set is written as null and comes back as null.
		dest.writeValue(this.version);
	}
	
	public static final Parcelable.Creator<UltrasonicBeaconInfo> CREATOR = new Parcelable.Creator<UltrasonicBeaconInfo>()
	{
		@Override
		public UltrasonicBeaconInfo createFromParcel(Parcel source)
		{
			return new UltrasonicBeaconInfo(source);
		}
		
		@Override
		public UltrasonicBeaconInfo[] newArray(int size)
		{
			return new UltrasonicBeaconInfo[size];
		}
	};
	
	public UltrasonicBeaconInfo()
	{
	}
	
	protected UltrasonicBeaconInfo(Parcel in)
	{
		this.id = (String)in.readValue(String.class.getClassLoader());
		this.hash = (String)in.readValue(String.class.getClassLoader());
		this.version = (ProtocolVersion)in.readValue(ProtocolVersion.class.getClassLoader());
	}
	
	public enum ProtocolVersion
	{
		@Json(name = "3")
		_3(3),
		@Json(name = "4")
		_4(4),
		@Json(name = "5")
		_5(5);
		
		private final long value;
		/**
		 * Keyed by boxed Long, so fromValue's long argument is autoboxed for the lookup.
		 * fromValue(4) finds _4, while fromValue(6) finds nothing and throws
		 * IllegalArgumentException with message "6".
		 */
		private final static Map<Long, ProtocolVersion> CONSTANTS = new HashMap<>();
		
		static
		{
			for (ProtocolVersion c : values())
			{
				CONSTANTS.put(c.value, c);
			}
		}
		
		ProtocolVersion(long value)
		{
			this.value = value;
		}
		
		public static ProtocolVersion fromValue(long value)
		{
			ProtocolVersion constant = CONSTANTS.get(value);
			if (constant == null)
			{
				throw new IllegalArgumentException("" + value);
			}
			else
			{
				return constant;
			}
		}
		
		public long getValue()
		{
			return this.value;
		}
		
	}
}
