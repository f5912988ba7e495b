/*
 * Holds the list of error strings returned under the JSON key errors. The list starts empty, so
 * getErrors returns null only if setErrors is given null. The list is written to and rebuilt from
 * a Parcel so the object can be passed as an Android Parcelable.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ValidationError implements Parcelable {

    @Json(name = "errors")
    private List<String> errors = new ArrayList<String>();

    public ValidationError() {
    }

    /**
     * Returns the held list itself rather than a copy, so a caller that adds to it changes this
     * object.
     */
    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(errors);
    }

    /**
     * Starts from a fresh list and lets readList append each stored string. A list written with no
     * entries comes back empty rather than null.
     */
    protected ValidationError(Parcel in) {
        this.errors = new ArrayList<String>();
        in.readList(this.errors, java.lang.String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValidationError> CREATOR = new Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel(Parcel source) {
            return new ValidationError(source);
        }

        @Override
        public ValidationError[] newArray(int size) {
            return new ValidationError[size];
        }
    };

}
