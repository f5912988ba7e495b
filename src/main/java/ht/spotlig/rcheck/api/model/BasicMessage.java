/*
 * Adds a sender icon string to TextOnlyMessage, with a parcel form of the superclass fields
 * followed by senderIcon.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class BasicMessage extends TextOnlyMessage {
	protected BasicMessage(Parcel in) {
		// super(in) must run first so that it consumes the superclass fields and leaves the parcel
		// at senderIcon; this matches writeToParcel, which calls super before writing senderIcon.
		super(in);
		senderIcon = (String) in.readValue(String.class.getClassLoader());
	}

	@Json(name = "sender_icon")
	private String senderIcon;

	public String getSenderIcon() {
		return senderIcon;
	}

	public void setSenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(senderIcon);
	}

	/**
	 * Own creator, so unparceling yields a BasicMessage rather than the superclass type.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<BasicMessage> CREATOR = new Parcelable.Creator<BasicMessage>() {
		@Override
		public BasicMessage createFromParcel(Parcel in) {
			return new BasicMessage(in);
		}

		@Override
		public BasicMessage[] newArray(int size) {
			return new BasicMessage[size];
		}
	};

	public BasicMessage() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
