/*
 * Survey piece of message content that has no data beyond the inherited type, so its parcel form
 * is that one value.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageComponentSurvey extends MessageComponent implements Parcelable {


    public final static Parcelable.Creator<MessageComponentSurvey> CREATOR = new Creator<MessageComponentSurvey>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageComponentSurvey createFromParcel(Parcel in) {
            return new MessageComponentSurvey(in);
        }

        public MessageComponentSurvey[] newArray(int size) {
            return (new MessageComponentSurvey[size]);
        }

    }
    ;

    /**
     * Reads only the base type value, mirroring writeToParcel.
     */
    protected MessageComponentSurvey(Parcel in) {
        super(in);
    }

    public MessageComponentSurvey() {
    }

    /**
     * Delegates entirely to the parent; a field added to this class must be written after this
     * call and read after super(in).
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public int describeContents() {
        return  0;
    }

}
