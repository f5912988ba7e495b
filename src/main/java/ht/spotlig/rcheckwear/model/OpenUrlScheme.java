package ht.spotlig.rcheckwear.model;

import android.os.Parcel;

import java.io.IOException;

/**
 * A link the watch asks the phone to open.
 */
public class OpenUrlScheme extends BinaryPayload {

    public final String url;

    public OpenUrlScheme(String url) {
        this.url = url;
    }

    public static OpenUrlScheme fromBytes(byte[] data) throws IOException {
        return fromBytes(data, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<OpenUrlScheme> CREATOR = new Creator<OpenUrlScheme>() {
        @Override
        public OpenUrlScheme createFromParcel(Parcel in) {
            return new OpenUrlScheme(in.readString());
        }

        @Override
        public OpenUrlScheme[] newArray(int size) {
            return new OpenUrlScheme[size];
        }
    };
}
