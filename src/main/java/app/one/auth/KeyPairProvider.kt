/*
 * Supplies keys from a CryptoProvider's factories: the public key comes from the public-key
 * factory or, when that yields null, from the secret-key factory's key, and the secret key is
 * produced by calling the factory again on every access.
 */
package app.one.auth

import android.content.Context
import app.crypto.CryptoProvider
import app.crypto.SecretKey
import app.crypto.PublicKey

class KeyPairProvider(
    private val context: Context,
    private val keyStore: CryptoProvider,
    private val gracePeriod: Int,
    private val userPresenceDisabled: Boolean
) : AuthProvider {
    override val publicKey: PublicKey
        get() = keyStore.publicKeyFactory.invoke(this.context) ?:
        keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled).publicKey
    override val secretKey: SecretKey
        get() = keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled)
}
