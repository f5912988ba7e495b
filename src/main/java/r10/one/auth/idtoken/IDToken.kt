/*
 * Wraps a dot-separated token string and, on first use, Base64-decodes its segments and parses the
 * first two into maps of strings, lists and nested maps. Equality, hashing, toString and parcel
 * transfer use only the raw string, so no decoding happens until payload is read.
 */
package r10.one.auth.idtoken

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import codec2.decodeBase64

@Serializable
class IDToken(val raw: String) : Parcelable {
    /**
     * The first read triggers decoding and parsing, so an IllegalArgumentException can surface
     * here.
     */
    val payload
        get() = claims[1]

    /**
     * The count check runs after every segment is decoded, and only exactly three segments pass.
     */
    private val parts by lazy { raw.split(".").map { decodeBase64(it) }.also { if (it.count() != 3) throw IllegalArgumentException("Token is either nested, encrypted or both") } }
    private val claims by lazy {
        val json = Json { isLenient = true; encodeDefaults = false }
        // Only the first two segments are parsed as JSON. The third is decoded but never read.
        parts.take(2).map { json.parseToJsonElement(String(it)).let { json -> if (json is JsonObject) convertJson(json) as Map<String, Any> else throw IllegalArgumentException("Not a JSON object") } }
    }

    /**
     * Throws if the parcel holds a null string.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    // JsonNull is a JsonPrimitive, so it has to be matched first
    private fun convertJson(json: JsonElement): Any = when (json) {
        is JsonNull -> throw IllegalArgumentException("The token contains null values")
        is JsonPrimitive -> json.content
        is JsonArray -> json.filter { it != JsonNull }.map { convertJson(it) }
        is JsonObject -> json.filterValues { it != JsonNull }.mapValues { convertJson(it.value) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IDToken) return false
        return raw == other.raw
    }

    override fun hashCode() = raw.hashCode()
    override fun toString() = raw

    override fun describeContents() = 0
    /**
     * Only the raw string is written, matching the single readString in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(raw)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IDToken> = object : Parcelable.Creator<IDToken> {
            override fun createFromParcel(parcel: Parcel) = IDToken(parcel)
            override fun newArray(size: Int) = arrayOfNulls<IDToken>(size)
        }
    }
}
