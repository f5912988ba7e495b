package ht.spotlig.rcheckwear.model;

import android.os.Parcel;

import java.io.IOException;

/**
 * The phone's answer to a watch check-in, stamped with the request's start time: points on
 * success, a wait time when too early or not matched, a title, error and code when denied, and
 * nothing but the start time when the check-in could not be made.
 */
public class CheckinResponse extends BinaryPayload {

    public enum Status {SUCCESS, OVERHASTY, NOTMATCH, DENIED, FAILED}

    public final Status status;
    public final long startTime;
    public final int points;
    public final long waitTime;
    public final long bonusPoints;
    public final long totalPoints;
    public final String storeToken;
    public final String title;
    public final String error;
    public final String code;

    private CheckinResponse(Status status, long startTime, int points, long waitTime, long bonusPoints,
                            long totalPoints, String storeToken, String title, String error, String code) {
        this.status = status;
        this.startTime = startTime;
        this.points = points;
        this.waitTime = waitTime;
        this.bonusPoints = bonusPoints;
        this.totalPoints = totalPoints;
        this.storeToken = storeToken;
        this.title = title;
        this.error = error;
        this.code = code;
    }

    public CheckinResponse(long startTime) {
        this(Status.FAILED, startTime, 0, 0L, 0L, 0L, null, null, null, null);
    }

    public CheckinResponse(long startTime, String title, String error, String code) {
        this(Status.DENIED, startTime, 0, 0L, 0L, 0L, null, title, error, code);
    }

    public CheckinResponse(Status status, long startTime, long waitTime) {
        this(status, startTime, 0, waitTime, 0L, 0L, null, null, null, null);
    }

    public CheckinResponse(long startTime, int points, long waitTime, long bonusPoints, long totalPoints, String storeToken) {
        this(Status.SUCCESS, startTime, points, waitTime, bonusPoints, totalPoints, storeToken, null, null, null);
    }

    public static CheckinResponse fromBytes(byte[] data) throws IOException {
        return fromBytes(data, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status.name());
        dest.writeLong(startTime);
        dest.writeInt(points);
        dest.writeLong(waitTime);
        dest.writeLong(bonusPoints);
        dest.writeLong(totalPoints);
        dest.writeString(storeToken);
        dest.writeString(title);
        dest.writeString(error);
        dest.writeString(code);
    }

    public static final Creator<CheckinResponse> CREATOR = new Creator<CheckinResponse>() {
        @Override
        public CheckinResponse createFromParcel(Parcel in) {
            return new CheckinResponse(Status.valueOf(in.readString()), in.readLong(), in.readInt(), in.readLong(),
                    in.readLong(), in.readLong(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public CheckinResponse[] newArray(int size) {
            return new CheckinResponse[size];
        }
    };
}
