package app.one.auth

import app.crypto.PublicKey2
import app.crypto.SecretKey2

/**
 * Both keys are nullable, so an implementation may supply neither.
 */
public interface AuthProvider {
    public val publicKey: PublicKey2?
    public val secretKey: SecretKey2?
}
