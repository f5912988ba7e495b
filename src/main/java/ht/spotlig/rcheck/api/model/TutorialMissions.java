/*
 * Groups a list of tutorial missions with an image base URL, a tab id and a tutorial id, all
 * mapped from JSON, and carries the group through Android parcels. writeToParcel writes the URL,
 * the mission list, the tab id and the tutorial id in that order. The parcel constructor reads
 * them in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class TutorialMissions implements Parcelable
{
	@Json(name = "image_base_url")
	private String imageBaseUrl;
	
	/**
	 * Starts as an empty list, and the parcel constructor relies on this: it passes this same list
	 * to readList, which adds the parcelled missions to it.
	 */
	@Json(name = "missions")
	private List<TutorialMission> missions = new ArrayList<>();
	
	@Json(name = "tab_id")
	private long tabId;
	
	@Json(name = "tutorial_id")
	private long tutorialId;
	
	public String getImageBaseUrl()
	{
		return imageBaseUrl;
	}
	
	public List<TutorialMission> getMissions()
	{
		return missions;
	}
	
	public long getTabId()
	{
		return tabId;
	}
	
	public long getTutorialId()
	{
		return tutorialId;
	}
	
	public void setImageBaseUrl(String imageBaseUrl)
	{
		this.imageBaseUrl = imageBaseUrl;
	}
	
	public void setMissions(List<TutorialMission> missions)
	{
		this.missions = missions;
	}
	
	public void setTabId(long tabId)
	{
		this.tabId = tabId;
	}
	
	public void setTutorialId(long tutorialId)
	{
		this.tutorialId = tutorialId;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.imageBaseUrl);
		dest.writeList(this.missions);
		dest.writeValue(this.tabId);
		dest.writeValue(this.tutorialId);
	}
	
	public static final Parcelable.Creator<TutorialMissions> CREATOR = new Parcelable.Creator<TutorialMissions>()
	{
		@Override
		public TutorialMissions createFromParcel(Parcel source)
		{
			return new TutorialMissions(source);
		}
		
		@Override
		public TutorialMissions[] newArray(int size)
		{
			return new TutorialMissions[size];
		}
	};
	
	public TutorialMissions()
	{
	}
	
	protected TutorialMissions(Parcel in)
	{
		this.imageBaseUrl = (String)in.readValue(String.class.getClassLoader());
		in.readList(this.missions, TutorialMission.class.getClassLoader());
		// Both ids were written as boxed longs, so each cast unboxes the next value in turn; an id
		// that was never set travels as 0.
		this.tabId = (long)in.readValue(long.class.getClassLoader());
		this.tutorialId = (long)in.readValue(long.class.getClassLoader());
	}
}
