/*
 * Holds the title, description, icon and on-screen position of a guide for a tutorial step, all
 * mapped from JSON. Position is a nested enum with the JSON names top, middle and bottom, and
 * fromValue looks up a constant by that string. Parcelling writes title, description, icon and
 * position in that order, and the parcel constructor reads them back in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class TutorialMissionStepGuide implements Parcelable
{
	@Json(name = "description")
	private String description;
	
	@Json(name = "icon")
	private String icon;
	
	/**
	 * Resolved through fromValue when the object is created, so a guide whose position is never
	 * set reports BOTTOM. The parcel constructor replaces it with whatever value was written.
	 */
	@Json(name = "position")
	private Position position = Position.fromValue("bottom");
	
	@Json(name = "title")
	private String title;
	
	public String getDescription()
	{
		return description;
	}
	
	public String getIcon()
	{
		return icon;
	}
	
	public Position getPosition()
	{
		return position;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
	
	public void setPosition(Position position)
	{
		this.position = position;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(this.title);
		dest.writeValue(this.description);
		dest.writeValue(this.icon);
		dest.writeValue(this.position);
	}
	
	public static final Parcelable.Creator<TutorialMissionStepGuide> CREATOR = new Parcelable.Creator<TutorialMissionStepGuide>()
	{
		@Override
		public TutorialMissionStepGuide createFromParcel(Parcel source)
		{
			return new TutorialMissionStepGuide(source);
		}
		
		@Override
		public TutorialMissionStepGuide[] newArray(int size)
		{
			return new TutorialMissionStepGuide[size];
		}
	};
	
	public TutorialMissionStepGuide()
	{
	}
	
	protected TutorialMissionStepGuide(Parcel in)
	{
		this.title = (String)in.readValue(String.class.getClassLoader());
		this.description = (String)in.readValue(String.class.getClassLoader());
		this.icon = (String)in.readValue(String.class.getClassLoader());
		this.position = (Position)in.readValue(Position.class.getClassLoader());
	}
	
	public enum Position
	{
		@Json(name = "top")
		TOP("top"),
		@Json(name = "middle")
		MIDDLE("middle"),
		@Json(name = "bottom")
		BOTTOM("bottom");
		
		private final String value;
		/**
		 * Filled once in the static block from values(), mapping each constant's string to that
		 * constant, so fromValue needs only one hash lookup.
		 */
		private final static Map<String, Position> CONSTANTS = new HashMap<>();
		
		static
		{
			for (Position c : values())
			{
				CONSTANTS.put(c.value, c);
			}
		}
		
		Position(String value)
		{
			this.value = value;
		}
		
		public static Position fromValue(String value)
		{
			// The lookup is exact and case-sensitive. fromValue("middle") returns MIDDLE, while
			// "Middle" or a null argument finds nothing and throws IllegalArgumentException with
			// the argument as its message.
			Position constant = CONSTANTS.get(value);
			if (constant == null)
			{
				throw new IllegalArgumentException(value);
			}
			else
			{
				return constant;
			}
		}
		
		public String getValue()
		{
			return this.value;
		}
		
		@Override
		public String toString()
		{
			return this.value;
		}
	}
}
