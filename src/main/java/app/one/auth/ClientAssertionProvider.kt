/*
 * Carries pkg, cls, a string-to-string config map and four key strings through kotlinx
 * serialization or an Android Parcel. writeToParcel writes pkg, cls, the map size, alternating map
 * keys and values, and then the four keys. ClientAssertionProviderCreator reads the fields in
 * exactly that sequence, so reordering either side corrupts every field after the change.
 */
package app.one.auth

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ClientAssertionProvider(
    val pkg: String,
    val cls: String,
    val config: Map<String, String>,
    val reqKey: String,
    val resKey: String,
    val configExtraKey: String,
    val clientAssertionExtraKey: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(pkg)
            writeString(cls)
            // The count comes first so the reader knows how many pairs follow; for example, a
            // two-entry map writes 2, k1, v1, k2, v2.
            writeInt(config.size)
            config.forEach {
                writeString(it.key)
                writeString(it.value)
            }
            writeString(reqKey)
            writeString(resKey)
            writeString(configExtraKey)
            writeString(clientAssertionExtraKey)
        }
    }

    class ClientAssertionProviderCreator : Parcelable.Creator<ClientAssertionProvider> {
        override fun createFromParcel(source: Parcel): ClientAssertionProvider {
            val pkg = source.readString()!!
            val cls = source.readString()!!
            // The pairs are collected in the order they are read; a zero count gives an empty map.
            val config = buildMap {
                repeat(source.readInt()) {
                    put(source.readString()!!, source.readString()!!)
                }
            }
            // Kotlin evaluates named arguments in the order they are written, so the four
            // readString calls here must stay in write order.
            return ClientAssertionProvider(
                pkg = pkg,
                cls = cls,
                config = config,
                reqKey = source.readString()!!,
                resKey = source.readString()!!,
                configExtraKey = source.readString()!!,
                clientAssertionExtraKey = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ClientAssertionProvider?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = ClientAssertionProviderCreator()
    }
}
