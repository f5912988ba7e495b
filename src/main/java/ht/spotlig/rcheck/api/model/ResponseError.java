/*
 * Holds an error payload's code, error text and title decoded from JSON, and carries them through
 * a Parcel. The Parcel order is title, error, code, the reverse of the declaration order, and the
 * constructor and writeToParcel must keep it identical.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ResponseError implements Parcelable {

    /**
     * All three fields are strings and may be null when the payload omits them. A null survives
     * parceling because writeValue tags it.
     */
    @Json(name = "code")
    private String code;
    @Json(name = "error")
    private String error;
    @Json(name = "title")
    private String title;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected ResponseError(Parcel in) {
        this.title = (String) in.readValue((String.class.getClassLoader()));
        this.error = (String) in.readValue((String.class.getClassLoader()));
        this.code = (String) in.readValue((String.class.getClassLoader()));
    }

    public ResponseError() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title goes first because the constructor's first read assigns title. Reordering these
        // lines alone would swap the fields after a round trip.
        dest.writeValue(title);
        dest.writeValue(error);
        dest.writeValue(code);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ResponseError> CREATOR = new Parcelable.Creator<ResponseError>() {
        @Override
        public ResponseError createFromParcel(Parcel in) {
            return new ResponseError(in);
        }

        @Override
        public ResponseError[] newArray(int size) {
            return new ResponseError[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
