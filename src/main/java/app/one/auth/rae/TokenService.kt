/*
 * Declares a suspending way to obtain a Token, configured through a builder lambda.
 */
package app.one.auth.rae

import app.one.auth.Token

interface TokenService {
    suspend fun fetchToken(configuration: TokenConfigurationBuilder.() -> Unit): Token
}
