/*
 * Describes one tutorial step as a screen, an action, a label, a map of attribute names to string
 * arrays, and a guide, all mapped from JSON. Parcelling writes screen, action, label, attributes
 * and guide in that order. The parcel constructor reads them back in the same order. The guide is
 * itself Parcelable, so its own fields are nested inside this step's parcel data.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.Map;

public class TutorialMissionStep implements Parcelable
{
	@Json(name = "action")
	private String action;
	
	/**
	 * Each key maps to an array, so one attribute can carry several strings. No default is
	 * assigned, so the map stays null until JSON or setAttributes supplies one.
	 */
	@Json(name = "attributes")
	private Map<String, String[]> attributes;
	
	@Json(name = "guide")
	private TutorialMissionStepGuide guide;
	
	@Json(name = "label")
	private String label;
	
	@Json(name = "screen")
	private String screen;
	
	public String getAction()
	{
		return action;
	}
	
	public Map<String, String[]> getAttributes()
	{
		return attributes;
	}
	
	public TutorialMissionStepGuide getGuide()
	{
		return guide;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getScreen()
	{
		return screen;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}
	
	public void setAttributes(Map<String, String[]> attributes)
	{
		this.attributes = attributes;
	}
	
	public void setGuide(TutorialMissionStepGuide guide)
	{
		this.guide = guide;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public void setScreen(String screen)
	{
		this.screen = screen;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.screen);
		dest.writeValue(this.action);
		dest.writeValue(this.label);
		dest.writeValue(this.attributes);
		dest.writeValue(this.guide);
	}
	
	public static final Parcelable.Creator<TutorialMissionStep> CREATOR = new Parcelable.Creator<TutorialMissionStep>()
	{
		@Override
		public TutorialMissionStep createFromParcel(Parcel source)
		{
			return new TutorialMissionStep(source);
		}
		
		@Override
		public TutorialMissionStep[] newArray(int size)
		{
			return new TutorialMissionStep[size];
		}
	};
	
	public TutorialMissionStep()
	{
	}
	
	protected TutorialMissionStep(Parcel in)
	{
		this.screen = (String)in.readValue(String.class.getClassLoader());
		this.action = (String)in.readValue(String.class.getClassLoader());
		this.label = (String)in.readValue(String.class.getClassLoader());
		// The cast is unchecked: the compiler cannot verify the key and value types. It relies on
		// writeToParcel having stored String keys with String[] values.
		this.attributes = (Map<String, String[]>)in.readValue(Map.class.getClassLoader());
		this.guide = (TutorialMissionStepGuide)in.readValue(TutorialMissionStepGuide.class.getClassLoader());
	}
}
