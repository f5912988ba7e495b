/*
 * Window settings for web content that can be passed between components as a Parcel. writeToParcel
 * and readFromParcel must handle the fields in the same order, with the optional features array
 * preceded by its length and title last. Equality and hashing use only width, height, url, name,
 * fullscreen and resizable, so options that differ only in title, gravity or features compare
 * equal.
 */
package ht.spotlig.lib.web;

import android.os.Parcel;
import android.os.Parcelable;

public class WebWindowOptions implements Parcelable {
    public int width;
    public int height;
    public boolean resizable;
    public boolean fullscreen;
    public String url;
    public String title;
    public int gravity;
    public String name;
    public String[] features;

    public static final Creator<WebWindowOptions> CREATOR
            = new Creator<WebWindowOptions>() {
        public WebWindowOptions createFromParcel(Parcel in) {
            return new WebWindowOptions(in);
        }

        public WebWindowOptions[] newArray(int size) {
            return new WebWindowOptions[size];
        }
    };

    public WebWindowOptions() {
    }

    WebWindowOptions(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(fullscreen ? 1 : 0);
        dest.writeInt(resizable ? 1 : 0);
        dest.writeInt(gravity);
        // A null array and an empty array both write 0, so the reader cannot tell them apart.
        dest.writeInt(features != null ? features.length : 0);

        // The array is only written when it has entries; the length above tells the reader.
        if (features != null && features.length > 0) {
            dest.writeStringArray(features);
        }

        dest.writeString(title);
    }

    private void readFromParcel(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        url = in.readString();
        name = in.readString();
        fullscreen = in.readInt() == 1;
        resizable = in.readInt() == 1;
        gravity = in.readInt();

        int length = in.readInt();

        // A zero length leaves features null; otherwise the array is sized from the stored length
        // before readStringArray fills it.
        if (length > 0) {
            features = new String[length];
            in.readStringArray(features);
        }

        title = in.readString();
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (fullscreen ? 1 : 0);
        result = 31 * result + (resizable ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        WebWindowOptions options = (WebWindowOptions) o;

        if (width != options.width) { return false; }
        if (height != options.height) { return false; }
        if (fullscreen != options.fullscreen) { return false; }
        if (resizable != options.resizable) { return false; }
        // url and name are compared null-safely, so two nulls count as equal.
        return !(url != null ? !url.equals(options.url) : options.url != null)
                && (name != null ? name.equals(options.name) : options.name == null);

    }
}
