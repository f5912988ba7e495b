package ht.spotlig.rcheckwear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * A message body exchanged between the phone and the watch: sent as the bytes of its parcel.
 */
public abstract class BinaryPayload implements Parcelable {

    public byte[] toBytes() throws IOException {
        final Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads a payload written by toBytes; a short or malformed message is an IOException.
     */
    protected static <T> T fromBytes(byte[] data, Parcelable.Creator<T> creator) throws IOException {
        if (data == null || data.length == 0) throw new IOException("Empty payload");
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            throw new IOException("Malformed payload", e);
        } finally {
            parcel.recycle();
        }
    }
}
