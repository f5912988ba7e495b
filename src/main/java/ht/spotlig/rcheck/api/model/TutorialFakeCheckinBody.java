/*
 * Adds a tutorial mission id, mapped from the JSON key tutorial_mission_id, to the fields of
 * CheckinBody and carries both through Android parcels. The parent's fields are written and read
 * first and the id comes after them. The super calls must therefore stay ahead of the id on both
 * sides.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TutorialFakeCheckinBody extends CheckinBody
{
	@Json(name = "tutorial_mission_id")
	private long tutorialMissionId;
	
	public long getTutorialMissionId()
	{
		return tutorialMissionId;
	}
	
	public void setTutorialMissionId(long tutorialMissionId)
	{
		this.tutorialMissionId = tutorialMissionId;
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
		
		dest.writeValue(this.tutorialMissionId);
	}
	
	public static final Parcelable.Creator<TutorialFakeCheckinBody> CREATOR = new Parcelable.Creator<TutorialFakeCheckinBody>()
	{
		@Override
		public TutorialFakeCheckinBody createFromParcel(Parcel source)
		{
			return new TutorialFakeCheckinBody(source);
		}
		
		@Override
		public TutorialFakeCheckinBody[] newArray(int size)
		{
			return new TutorialFakeCheckinBody[size];
		}
	};
	
	public TutorialFakeCheckinBody()
	{
	}
	
	protected TutorialFakeCheckinBody(Parcel in)
	{
		super(in);
		// The id was written as a boxed long, so the cast unboxes it; an id that was never set
		// travels as 0.
		this.tutorialMissionId = (long)in.readValue(long.class.getClassLoader());
	}
}
