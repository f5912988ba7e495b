/*
 * Carries a pending session's request, refresh token, ID token string and kid across an Android
 * Parcel, writing them in one fixed order.
 */
package app.one.auth

import android.os.Parcel
import android.os.Parcelable

data class PendingSession(
    val request: SessionRequest,
    val refreshToken: Token,
    val idToken: String,
    val kid: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parcel data is read back by position, so this order must match createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        request.writeToParcel(dest, flags)
        refreshToken.writeToParcel(dest, flags)
        dest.writeString(idToken)
        dest.writeString(kid)
    }

    companion object CREATOR : Parcelable.Creator<PendingSession> {
        override fun createFromParcel(parcel: Parcel) = PendingSession(
            SessionRequest.CREATOR.createFromParcel(parcel),
            Token.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<PendingSession>(size)
    }
}
