package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import r10.one.auth.idtoken.IDToken

/**
 * What a session is asked for: scopes, audiences, the tokens and credential that identify the
 * user, and the user info that must still be registered. Built by SessionRequestBuilder.
 */
@Serializable
data class SessionRequest(
    val clientAssertion: ClientAssertion? = null,
    val clientAssertionProvider: ClientAssertionProvider? = null,
    val scope: Set<String>? = null,
    val redirectUri: String? = null,
    val credential: LegacyCredential? = null,
    val idToken: IDToken? = null,
    val idTokenHint: IDToken? = null,
    val audiences: Set<String>? = null,
    val requiredUserInfo: Set<String>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionRequest> = object : Parcelable.Creator<SessionRequest> {
            override fun createFromParcel(parcel: Parcel) = Json.decodeFromString(serializer(), parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SessionRequest>(size)
        }
    }
}
