package app.one.auth

import android.content.Context
import app.crypto.CryptoProvider
import crypto.StoredKeyPair
import crypto.StoredPublicKey

class KeyPairProvider(
    private val context: Context,
    private val keyStore: CryptoProvider,
    private val gracePeriod: Int,
    private val userPresenceDisabled: Boolean
) : AuthProvider {
    override val tokenStore: StoredPublicKey
        get() = keyStore.publicKeyFactory.invoke(this.context) ?:
        keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled).publicKey
    override val sessionStore: StoredKeyPair
        get() = keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled)
}
