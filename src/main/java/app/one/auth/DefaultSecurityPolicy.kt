/*
 * Immutable SecurityPolicy whose getters return its constructor values;
 * SecurityPolicyBuilder.build creates it after checking the grace period.
 */
package app.one.auth

internal data class DefaultSecurityPolicy(
    private val persistenceDisabledForTesting: Boolean,
    private val userPresenceGracePeriod: Int,
    private val userPresenceDisabled: Boolean,
) : SecurityPolicy {

    override fun isPersistenceDisabledForTesting(): Boolean {
        return persistenceDisabledForTesting
    }

    override fun isUserPresenceDisabled(): Boolean {
        return userPresenceDisabled
    }

    override fun getUserPresenceGracePeriod(): Int {
        return userPresenceGracePeriod
    }
}
