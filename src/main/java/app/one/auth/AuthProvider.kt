package app.one.auth

import app.crypto.g_2
import app.crypto.j_2

/**
 * Both stores are nullable, so an implementation may supply neither.
 */
public interface AuthProvider {
    public val tokenStore: g_2?
    public val sessionStore: j_2?
}
