package app.one.auth

import app.crypto.PublicKey
import app.crypto.SecretKey

/**
 * Both keys are nullable, so an implementation may supply neither.
 */
public interface AuthProvider {
    public val publicKey: PublicKey?
    public val secretKey: SecretKey?
}
