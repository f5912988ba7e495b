package app.one.auth

/**
 * Options for storing sensitive data.
 */
interface SecurityPolicy {
    /**
     * Whether persistence is disabled for testing.
     */
    fun isPersistenceDisabledForTesting(): Boolean

    /**
     * Whether user presence checks are disabled.
     */
    fun isUserPresenceDisabled(): Boolean

    /**
     * Return the user presence grace period.
     */
    fun getUserPresenceGracePeriod(): Int
}
