/*
 * Accumulates optional settings for a session request through setter methods and turns them into a
 * SessionRequest in build(). Every field starts null, and a later call overwrites an earlier one.
 * build() can be called repeatedly: it always adds the openid scope and wraps raw token strings in
 * IDToken.
 */
package app.one.auth

import r10.one.auth.idtoken.IDToken

public class SessionRequestBuilder {
    private var scopes: Set<String>? = null
    private var redirectUri: String? = null
    private var idToken: String? = null
    private var idTokenHint: String? = null
    private var clientAssertion: ClientAssertion? = null
    private var clientAssertionProvider: ClientAssertionProvider? = null
    private var legacyCredential: LegacyCredential? = null
    private var audiences: Set<String>? = null
    private var requiredUserInfo: Set<String>? = null

    // The "openid" scope is always requested
    private fun defaultScopes(): Set<String> {
        // Set union adds no duplicate, so scopes {"profile", "openid"} stay two entries and null
        // scopes become just {"openid"}.
        return (scopes ?: emptySet()) + "openid"
    }

    public fun build(): SessionRequest {
        // Null token strings stay null; non-null ones are wrapped in IDToken with no checks here.
        return SessionRequest(
            clientAssertion,
            clientAssertionProvider,
            defaultScopes(),
            redirectUri,
            legacyCredential,
            idToken?.let(::IDToken),
            idTokenHint?.let(::IDToken),
            audiences,
            requiredUserInfo
        )
    }

    /**
     * The JVM name gives Java callers a conventional setter name for this method.
     */
    @JvmName("setLegacyCredential")
    public fun legacyCredential(legacyCredential: LegacyCredential?) {
        this.legacyCredential = legacyCredential
    }

    /**
     * Unlike its sibling setters, this one carries the set prefix in Kotlin too.
     */
    public fun setAudiences(audiences: Set<String>?) {
        this.audiences = audiences
    }

    public fun requiredUserInfo(requiredUserInfo: Set<String>?) {
        this.requiredUserInfo = requiredUserInfo
    }

    public fun scopes(scopes: Set<String>?) {
        this.scopes = scopes
    }

    public fun redirectUri(redirectUri: String?) {
        this.redirectUri = redirectUri
    }

    public fun idToken(idToken: String?) {
        this.idToken = idToken
    }

    public fun idTokenHint(idTokenHint: String?) {
        this.idTokenHint = idTokenHint
    }

    public fun clientAssertion(clientAssertion: ClientAssertion?) {
        this.clientAssertion = clientAssertion
    }

    public fun clientAssertionProvider(clientAssertionProvider: ClientAssertionProvider?) {
        this.clientAssertionProvider = clientAssertionProvider
    }

}
