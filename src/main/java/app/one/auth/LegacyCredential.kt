/*
 * Holds a user id and password that can be both serialized and sent through an Android Parcel;
 * writeToParcel and the creator must use the same field order.
 */
package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class LegacyCredential(
	val userId: String,

	val password: String
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(userId)
		dest.writeString(password)
	}

	class LegacyCredentialCreator : Parcelable.Creator<LegacyCredential> {
		override fun createFromParcel(parcel: Parcel): LegacyCredential {
			// Reads the strings back in the order writeToParcel wrote them; the !! throws if
			// either string comes back null.
			return LegacyCredential(userId = parcel.readString()!!, password = parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<LegacyCredential?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LegacyCredential> = LegacyCredentialCreator()
	}
}
