/*
 * Success-view variant that carries a MessageDetails under the JSON key checkinMessage; its parcel
 * holds the base kind followed by that object.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class CheckinSuccessViewMessage extends CheckinSuccessView {

    @Json(name = "checkinMessage")
    private MessageDetails checkinMessage;

    public MessageDetails getCheckinMessage() {
        return checkinMessage;
    }

    public void setCheckinMessage(MessageDetails checkinMessage) {
        this.checkinMessage = checkinMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The constructor reads this back with readValue after super(in) has consumed the kind and
        // casts it to MessageDetails; a null message round-trips as null.
        dest.writeValue(this.checkinMessage);
    }

    public CheckinSuccessViewMessage() {
    }

    protected CheckinSuccessViewMessage(Parcel in) {
        super(in);
        this.checkinMessage = (MessageDetails) in.readValue(MessageDetails.class.getClassLoader());
    }

    public static final Creator<CheckinSuccessViewMessage> CREATOR = new Creator<CheckinSuccessViewMessage>() {
        @Override
        public CheckinSuccessViewMessage createFromParcel(Parcel source) {
            return new CheckinSuccessViewMessage(source);
        }

        @Override
        public CheckinSuccessViewMessage[] newArray(int size) {
            return new CheckinSuccessViewMessage[size];
        }
    };
}
