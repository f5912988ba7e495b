package app.one.auth

import app.crypto.PublicKey
import app.crypto.SecretKey

/**
 * Both stores are nullable, so an implementation may supply neither.
 */
public interface AuthProvider {
    public val tokenStore: PublicKey?
    public val sessionStore: SecretKey?
}
