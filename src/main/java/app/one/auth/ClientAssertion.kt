/*
 * Holds a type and value string pair that can move through kotlinx serialization or an Android
 * Parcel. writeToParcel writes type and then value, and ClientAssertionCreator reads them back in
 * that same order, so the two methods must change together.
 */
package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ClientAssertion(
    val type: String,
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type)
            writeString(value)
        }
    }

    class ClientAssertionCreator : Parcelable.Creator<ClientAssertion> {
        /**
         * readString()!! throws a NullPointerException if the parcel holds a null string at that
         * position.
         */
        override fun createFromParcel(source: Parcel) = ClientAssertion(
            type = source.readString()!!,
            value = source.readString()!!
        )

        override fun newArray(size: Int): Array<ClientAssertion?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = ClientAssertionCreator()
    }
}
