package app.one.auth

import app.crypto.PublicKey2
import app.crypto.SecretKey2

/**
 * Both stores are nullable, so an implementation may supply neither.
 */
public interface AuthProvider {
    public val tokenStore: PublicKey2?
    public val sessionStore: SecretKey2?
}
