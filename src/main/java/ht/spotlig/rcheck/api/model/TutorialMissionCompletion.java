/*
 * Holds five JSON strings (title, description, image, button URL and button label) and carries
 * them through Android parcels. writeToParcel writes title, description, image, button URL and
 * button label, which differs from the order the fields are declared in. The parcel constructor
 * reads them in exactly that write order. Every field is a String, so a mismatch would not fail;
 * for example, swapping only the last two reads would put the URL into buttonLabel and the label
 * into buttonUrl.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class TutorialMissionCompletion implements Parcelable
{
	@Json(name = "button_label")
	private String buttonLabel;
	
	@Json(name = "button_url")
	private String buttonUrl;
	
	@Json(name = "description")
	private String description;
	
	@Json(name = "image")
	private String image;
	
	@Json(name = "title")
	private String title;
	
	public String getButtonLabel()
	{
		return buttonLabel;
	}
	
	public String getButtonUrl()
	{
		return buttonUrl;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getImage()
	{
		return image;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setButtonLabel(String buttonLabel)
	{
		this.buttonLabel = buttonLabel;
	}
	
	public void setButtonUrl(String buttonUrl)
	{
		this.buttonUrl = buttonUrl;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setImage(String image)
	{
		this.image = image;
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
		// Any of the five may be null, because writeValue records a null and the reader restores
		// it as null.
		dest.writeValue(this.title);
		dest.writeValue(this.description);
		dest.writeValue(this.image);
		dest.writeValue(this.buttonUrl);
		dest.writeValue(this.buttonLabel);
	}
	
	public static final Parcelable.Creator<TutorialMissionCompletion> CREATOR = new Parcelable.Creator<TutorialMissionCompletion>()
	{
		@Override
		public TutorialMissionCompletion createFromParcel(Parcel source)
		{
			return new TutorialMissionCompletion(source);
		}
		
		@Override
		public TutorialMissionCompletion[] newArray(int size)
		{
			return new TutorialMissionCompletion[size];
		}
	};
	
	public TutorialMissionCompletion()
	{
	}
	
	/**
	 * Reads must follow writeToParcel field for field. A new field has to be added at the same
	 * position on both sides.
	 */
	protected TutorialMissionCompletion(Parcel in)
	{
		this.title = (String)in.readValue(String.class.getClassLoader());
		this.description = (String)in.readValue(String.class.getClassLoader());
		this.image = (String)in.readValue(String.class.getClassLoader());
		this.buttonUrl = (String)in.readValue(String.class.getClassLoader());
		this.buttonLabel = (String)in.readValue(String.class.getClassLoader());
	}
}
