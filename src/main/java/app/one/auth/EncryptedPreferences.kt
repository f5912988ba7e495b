/*
 * Stores string values in private shared preferences, sealed with the provider's public key and
 * Base64 encoded, and opens them with its secret key when read.
 */
package app.one.auth

import android.content.Context
import codec2.decodeBase64
import codec2.encodeBase64

internal class EncryptedPreferences(
    context: Context,
    private val keyProvider: AuthProvider
) : KeyValueStore{

    private val preferences = context.getSharedPreferences("r10.one.auth.id_sdk", Context.MODE_PRIVATE)

    override fun put(key: String, value: String) {
        // Requires a public key: a null one throws before anything is written.
        val sealedValue = encodeBase64(keyProvider.publicKey!!.seal(value.toByteArray()))
        preferences.edit().putString(key, sealedValue).apply()
    }

    override val keys: Set<String>
        get() = preferences.all.keys.toSet()

    override fun get(key: String): String? {
        val currentValue = preferences.getString(key, null) ?: return null
        // A missing secret key, or any failure to decode or open the value, yields null instead of
        // an exception.
        return runCatching { keyProvider.secretKey?.open(decodeBase64(currentValue)) }.getOrNull()?.let { String(it) }
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

}
