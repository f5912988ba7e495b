package ht.spotlig.rcheckwear.model;

import android.os.Parcel;

import java.io.IOException;

/**
 * Whether the user is logged in on the phone, answering the watch's request of that start time.
 */
public class LoginResponse extends BinaryPayload {

    public final boolean loggedIn;
    public final long startTime;

    public LoginResponse(boolean loggedIn, long startTime) {
        this.loggedIn = loggedIn;
        this.startTime = startTime;
    }

    public static LoginResponse fromBytes(byte[] data) throws IOException {
        return fromBytes(data, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loggedIn ? 1 : 0);
        dest.writeLong(startTime);
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in.readInt() != 0, in.readLong());
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
