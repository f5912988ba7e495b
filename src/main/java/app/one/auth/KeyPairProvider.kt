package app.one.auth

import android.content.Context
import app.crypto.CryptoProvider
import app.crypto.SecretKey2
import app.crypto.PublicKey2

class KeyPairProvider(
    private val context: Context,
    private val keyStore: CryptoProvider,
    private val gracePeriod: Int,
    private val userPresenceDisabled: Boolean
) : AuthProvider {
    override val publicKey: PublicKey2
        get() = keyStore.publicKeyFactory.invoke(this.context) ?:
        keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled).pk
    override val secretKey: SecretKey2
        get() = keyStore.secretKeyFactory.invoke(context, gracePeriod, userPresenceDisabled)
}
