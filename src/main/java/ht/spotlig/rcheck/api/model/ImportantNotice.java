/*
 * Describes a notice with a numeric id, title, subtitle, button text and link, which Moshi maps
 * from "id", "title", "subtitle", "button_text" and "link". It moves between components as a
 * Parcelable. Its five values are written and read back in one fixed order: id, title, subtitle,
 * buttonText, link.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ImportantNotice implements Parcelable
{

    @Json(name = "id")
    private long id;

    @Json(name = "title")
    private String title;

    @Json(name = "subtitle")
    private String subtitle;

    @Json(name = "button_text")
    private String buttonText;

    @Json(name = "link")
    private String link;

    public ImportantNotice() {
    }

    protected ImportantNotice(Parcel in) {
        // The id is the only primitive here: readValue returns it as a boxed Long and the cast
        // unboxes it. The four strings come back as they were written, including null for any that
        // were never set.
        this.id = ((long) in.readValue((long.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.subtitle = ((String) in.readValue((String.class.getClassLoader())));
        this.buttonText = ((String) in.readValue((String.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
    }

    public String getButtonText() {
		return buttonText;
	}
	public long getId() {
		return id;
	}
	public String getLink() {
		return link;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTitle() {
		return title;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	
    public int describeContents() {
        return 0;
    }


    /**
     * Values are matched by position alone, so any change to this sequence must be mirrored in the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(subtitle);
        dest.writeValue(buttonText);
        dest.writeValue(link);
    }


    public static final Parcelable.Creator<ImportantNotice> CREATOR = new Creator<ImportantNotice>() {

        public ImportantNotice createFromParcel(Parcel in) {
            return new ImportantNotice(in);
        }

        public ImportantNotice[] newArray(int size) {
            return (new ImportantNotice[size]);
        }

    };

}
