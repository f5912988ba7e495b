/*
 * Content piece with no fields beyond the inherited type; it parcels exactly like the base class.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageComponentUnknown extends MessageComponent implements Parcelable {


    public final static Parcelable.Creator<MessageComponentUnknown> CREATOR = new Creator<MessageComponentUnknown>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageComponentUnknown createFromParcel(Parcel in) {
            return new MessageComponentUnknown(in);
        }

        public MessageComponentUnknown[] newArray(int size) {
            return (new MessageComponentUnknown[size]);
        }

    }
    ;

    /**
     * The parcel holds only the base type value, so nothing else is read.
     */
    protected MessageComponentUnknown(Parcel in) {
        super(in);
    }

    public MessageComponentUnknown() {
    }

    /**
     * Writes just the inherited type; keep this in step with the parcel constructor if fields are
     * added.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public int describeContents() {
        return  0;
    }

}
