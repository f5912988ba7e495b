/*
 * Bundles a requested authentication method, the prompts that must be shown, and PendingIntents
 * for completion and failure so they can travel in a Parcel. writeToParcel flattens the prompt set
 * to a count followed by enum names, and the creator rebuilds it in that same order, so a change
 * on one side must be mirrored on the other.
 */
package app.one.auth

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

data class MediationOptions(val requestedAuthenticationMethod: String?, val requiredPrompts: Set<Prompt>, val complete: PendingIntent, val failure: PendingIntent) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(requestedAuthenticationMethod)
		// The count goes first so the reader knows how many names follow; for example, two prompts
		// write 2 and then both names.
		dest.writeInt(requiredPrompts.size)
		requiredPrompts.forEach { dest.writeString(it.name) }
		dest.writeParcelable(complete, flags)
		dest.writeParcelable(failure, flags)
	}

	class MediationOptionsCreator : Parcelable.Creator<MediationOptions> {
		override fun createFromParcel(parcel: Parcel): MediationOptions {
			// A LinkedHashSet keeps the written prompt order, and Prompt.valueOf throws if a name
			// no longer matches an enum constant.
			return MediationOptions(
				requestedAuthenticationMethod = parcel.readString(),
				requiredPrompts = parcel.readInt().let { size ->
					(0 until size).mapTo(LinkedHashSet(size)) { Prompt.valueOf(parcel.readString()!!) }
				},
				complete = parcel.readParcelable(MediationOptions::class.java.classLoader)!!,
				failure = parcel.readParcelable(MediationOptions::class.java.classLoader)!!
			)
		}

		override fun newArray(size: Int): Array<MediationOptions?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MediationOptions> = MediationOptionsCreator()
	}
}
