/*
 * Extends BaseMission with an ordered list of TutorialMissionStep objects from the JSON "steps"
 * array and parcels that list after the parent's fields. The list starts empty for objects built
 * with the no-arg constructor. The parcel constructor builds a new ArrayList and fills it in the
 * order the steps were written.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class TutorialMission extends BaseMission
{
	@Json(name = "steps")
	private List<TutorialMissionStep> steps = new ArrayList<>();
	
	public List<TutorialMissionStep> getSteps()
	{
		return steps;
	}
	
	public void setSteps(List<TutorialMissionStep> steps)
	{
		this.steps = steps;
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
		
		dest.writeList(this.steps);
	}
	
	public static final Parcelable.Creator<TutorialMission> CREATOR = new Parcelable.Creator<TutorialMission>()
	{
		@Override
		public TutorialMission createFromParcel(Parcel source)
		{
			return new TutorialMission(source);
		}
		
		@Override
		public TutorialMission[] newArray(int size)
		{
			return new TutorialMission[size];
		}
	};
	
	public TutorialMission()
	{
	}
	
	protected TutorialMission(Parcel in)
	{
		super(in);
		// readList adds elements into the list it is given, so a list must exist before it is
		// called.
		this.steps = new ArrayList<>();
		in.readList(this.steps, TutorialMissionStep.class.getClassLoader());
	}
}
