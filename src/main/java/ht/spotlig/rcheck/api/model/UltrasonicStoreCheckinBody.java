/*
 * Check-in request body that extends UltrasonicCheckinBody with a store id, serialized under the
 * JSON key id. Its parcel form is the parent's fields followed by id, and the Parcel constructor
 * reads them back in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class UltrasonicStoreCheckinBody extends UltrasonicCheckinBody {

    @Json(name = "id")
    private String id;

    public UltrasonicStoreCheckinBody() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(id);
    }

    /**
     * CREATOR calls this constructor. super(in) reads the parent's fields first, so the next value
     * read is the id that writeToParcel wrote last.
     */
    protected UltrasonicStoreCheckinBody(Parcel in) {
        super(in);
        this.id = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UltrasonicStoreCheckinBody> CREATOR = new Creator<UltrasonicStoreCheckinBody>() {
        @Override
        public UltrasonicStoreCheckinBody createFromParcel(Parcel source) {
            return new UltrasonicStoreCheckinBody(source);
        }

        @Override
        public UltrasonicStoreCheckinBody[] newArray(int size) {
            return new UltrasonicStoreCheckinBody[size];
        }
    };
}
