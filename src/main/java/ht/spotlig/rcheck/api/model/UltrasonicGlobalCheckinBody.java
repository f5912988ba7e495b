/*
 * Check-in request body that adds a hash_global string to the fields inherited from
 * UltrasonicCheckinBody, and can travel in an Android Parcel. writeToParcel lets the parent write
 * its fields first and then appends hashGlobal. The Parcel constructor reads them back in that
 * same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class UltrasonicGlobalCheckinBody extends UltrasonicCheckinBody {

    @Json(name = "hash_global")
    private String hashGlobal;

    public UltrasonicGlobalCheckinBody() {
    }
    
    public String getHashGlobal() {
        return hashGlobal;
    }

    public void setHashGlobal(String hashGlobal) {
        this.hashGlobal = hashGlobal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(hashGlobal);
    }

    /**
     * super(in) must consume the parent's fields before hashGlobal is read, mirroring
     * writeToParcel. Any other order would misalign the values read.
     */
    protected UltrasonicGlobalCheckinBody(Parcel in) {
        super(in);
        this.hashGlobal = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UltrasonicGlobalCheckinBody> CREATOR = new Creator<UltrasonicGlobalCheckinBody>() {
        @Override
        public UltrasonicGlobalCheckinBody createFromParcel(Parcel source) {
            return new UltrasonicGlobalCheckinBody(source);
        }

        @Override
        public UltrasonicGlobalCheckinBody[] newArray(int size) {
            return new UltrasonicGlobalCheckinBody[size];
        }
    };
}
