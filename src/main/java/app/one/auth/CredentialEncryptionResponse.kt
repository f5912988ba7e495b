/*
 * Wraps a single credential string so it can move through kotlinx serialization or an Android
 * Parcel. writeToParcel writes only that string, and the creator reads it back, throwing a
 * NullPointerException if the parcel held null there.
 */
package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CredentialEncryptionResponse(val credential: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(credential)
        }
    }

    class CredentialEncryptionResponseCreator : Parcelable.Creator<CredentialEncryptionResponse> {
        override fun createFromParcel(source: Parcel) =
            CredentialEncryptionResponse(credential = source.readString()!!)

        override fun newArray(size: Int): Array<CredentialEncryptionResponse?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * CREATOR is exposed as a static field so the platform can find it when it rebuilds
         * instances.
         */
        @JvmField
        @Suppress("unused")
        val CREATOR = CredentialEncryptionResponseCreator()
    }
}
