/*
 * Extends TutorialMission with a single store element taken from the JSON key "storeElement" and
 * carries it through parcels. Writing chains the BaseMission fields, then the tutorial steps list,
 * then the store element. The parcel constructor reads back that same sequence, starting with the
 * super call.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TutorialCheckinMission extends TutorialMission
{
	@Json(name = "storeElement")
	private SingleStoreElement storeElement;
	
	public SingleStoreElement getStoreElement()
	{
		return storeElement;
	}
	
	public void setStoreElement(SingleStoreElement storeElement)
	{
		this.storeElement = storeElement;
	}
	
	public static final Parcelable.Creator<TutorialCheckinMission> CREATOR = new Parcelable.Creator<TutorialCheckinMission>()
	{
		@Override
		public TutorialCheckinMission createFromParcel(Parcel source)
		{
			return new TutorialCheckinMission(source);
		}
		
		@Override
		public TutorialCheckinMission[] newArray(int size)
		{
			return new TutorialCheckinMission[size];
		}
	};
	
	public TutorialCheckinMission()
	{
	}
	
	protected TutorialCheckinMission(Parcel in)
	{
		super(in);
		// Null when the mission has no store element; writeValue recorded the null and this read
		// returns it.
		this.storeElement = (SingleStoreElement)in.readValue(SingleStoreElement.class.getClassLoader());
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
		
		dest.writeValue(this.storeElement);
	}
}
