/*
 * Holds one selectable option with a value, a label and a selected flag, bound to the JSON keys
 * value, label and selected. It is passed between components as a Parcelable. The parcel holds
 * value, label and selected, written by writeToParcel and read back in the same order by the
 * Parcel constructor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Choice implements Parcelable {

    @Json(name = "value")
    private String value;
    @Json(name = "label")
    private String label;
    @Json(name = "selected")
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.value);
        dest.writeValue(this.label);
        // writeValue boxes the boolean; the constructor casts the result to Boolean and unboxes
        // it, which works because this write never stores null.
        dest.writeValue(this.selected);
    }

    public Choice() {
    }

    protected Choice(Parcel in) {
        // Value and label are both strings, so swapping their order here or in writeToParcel would
        // not fail but would exchange them.
        this.value = (String) in.readValue(String.class.getClassLoader());
        this.label = (String) in.readValue(String.class.getClassLoader());
        this.selected = (Boolean) in.readValue(boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Choice> CREATOR = new Parcelable.Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel source) {
            return new Choice(source);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
