package ht.spotlig.rcheckwear.model;

import android.os.Parcel;

import java.io.IOException;

/**
 * The user's info for the watch. Without a user id it only says whether the user is logged in (a
 * logged-in user whose info could not be fetched).
 */
public class UserInfoResponse extends BinaryPayload {

    public final boolean loggedIn;
    public final long startTime;
    public final String userId;
    public final String pfToken;
    public final String nickName;

    private UserInfoResponse(boolean loggedIn, long startTime, String userId, String pfToken, String nickName) {
        this.loggedIn = loggedIn;
        this.startTime = startTime;
        this.userId = userId;
        this.pfToken = pfToken;
        this.nickName = nickName;
    }

    public UserInfoResponse(boolean loggedIn, long startTime) {
        this(loggedIn, startTime, null, null, null);
    }

    public UserInfoResponse(long startTime, String userId, String pfToken, String nickName) {
        this(true, startTime, userId, pfToken, nickName);
    }

    public static UserInfoResponse fromBytes(byte[] data) throws IOException {
        return fromBytes(data, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loggedIn ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeString(userId);
        dest.writeString(pfToken);
        dest.writeString(nickName);
    }

    public static final Creator<UserInfoResponse> CREATOR = new Creator<UserInfoResponse>() {
        @Override
        public UserInfoResponse createFromParcel(Parcel in) {
            return new UserInfoResponse(in.readInt() != 0, in.readLong(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserInfoResponse[] newArray(int size) {
            return new UserInfoResponse[size];
        }
    };
}
