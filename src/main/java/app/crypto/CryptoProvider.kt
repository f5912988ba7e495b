/*
 * Declares the key operations an implementation must supply: generating, loading by kid and
 * deleting Ed25519 key pairs, loading an HMAC key, and Context-based factories for PublicKey and
 * SecretKey.
 */
package app.crypto

import android.content.Context
import java.security.Key
import r10.one.auth.internal.Ed25519KeyPair

interface CryptoProvider {

    fun initialize(context: Context)

    val publicKeyFactory: (Context) -> PublicKey?

    val secretKeyFactory: (Context, Int, Boolean) -> SecretKey

    fun generateKeyPair(context: Context): Ed25519KeyPair

    fun loadKeyPair(kid: String, context: Context): Ed25519KeyPair?

    fun loadHmacKey(context: Context): Key

    fun deleteKey(context: Context, kid: String)
}
