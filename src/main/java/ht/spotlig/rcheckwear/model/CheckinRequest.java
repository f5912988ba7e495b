package ht.spotlig.rcheckwear.model;

import android.os.Parcel;

import java.io.IOException;

/**
 * The watch's check-in: the ultrasonic beacon it heard (address, hashes, pepper, date).
 */
public class CheckinRequest extends BinaryPayload {

    public final String address;
    public final String hashGlobal;
    public final String hash;
    public final String pepper;
    public final int year;
    public final int month;
    public final int day;

    public CheckinRequest(String address, String hashGlobal, String hash, String pepper, int year, int month, int day) {
        this.address = address;
        this.hashGlobal = hashGlobal;
        this.hash = hash;
        this.pepper = pepper;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    protected CheckinRequest(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    public static CheckinRequest fromBytes(byte[] data) throws IOException {
        return fromBytes(data, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(hashGlobal);
        dest.writeString(hash);
        dest.writeString(pepper);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CheckinRequest> CREATOR = new Creator<CheckinRequest>() {
        @Override
        public CheckinRequest createFromParcel(Parcel in) {
            return new CheckinRequest(in);
        }

        @Override
        public CheckinRequest[] newArray(int size) {
            return new CheckinRequest[size];
        }
    };
}
