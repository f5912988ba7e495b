package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * A bearer token and the time (epoch milliseconds) at which it stops being valid.
 */
@Serializable
class Token(val accessToken: String, val expiresAt: Long) : Parcelable {

    val value: String get() = accessToken

    fun isExpired(): Boolean = System.currentTimeMillis() >= expiresAt

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeLong(expiresAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Token> = object : Parcelable.Creator<Token> {
            override fun createFromParcel(parcel: Parcel) = Token(parcel.readString()!!, parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Token>(size)
        }
    }
}
