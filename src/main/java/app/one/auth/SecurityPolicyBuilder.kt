package app.one.auth

import android.util.Log

class SecurityPolicyBuilder(blueprint: SecurityPolicy? = null) {
    private var persistenceDisabledForTesting: Boolean = false
    private var userPresenceGracePeriod: Int = 300
    private var userPresenceDisabled: Boolean = false
    private val maxUserPresenceGracePeriod = 86400

    /**
     * Copies persistence, grace period and disabled user presence from the blueprint before any
     * setter in the caller's block runs.
     */
    init {
        if (blueprint != null) {
            setPersistenceDisabledForTesting(blueprint.isPersistenceDisabledForTesting())
            setUserPresenceGracePeriod(blueprint.getUserPresenceGracePeriod())
            if (blueprint.isUserPresenceDisabled()) {
                disableUserPresence()
            }
        }
    }

    /**
     * Disable user presence.
     */
    fun disableUserPresence() {
        this.userPresenceDisabled = true
    }

    /**
     * Set whether persistence is disabled for testing.
     */
    fun setPersistenceDisabledForTesting(value: Boolean) {
        this.persistenceDisabledForTesting = value
    }

    /**
     * Set the grace period for user presence.
     */
    fun setUserPresenceGracePeriod(value: Int) {
        this.userPresenceGracePeriod = value
    }

    /**
     * An oversized grace period is kept as given, but user presence is turned off instead of the
     * value being rejected.
     */
    fun build(): SecurityPolicy {
        // The limit is exclusive: 86400 passes, 86401 disables user presence.
        if (userPresenceGracePeriod > maxUserPresenceGracePeriod) {
            Log.w(
                "r10.one.auth.core",
                "Value for `userPresenceGracePeriod` is too large. User presence will be disabled."
            )

            // This changes the builder itself, so later builds from it also have user presence
            // disabled.
            disableUserPresence()
        }

        return DefaultSecurityPolicy(
            userPresenceGracePeriod = userPresenceGracePeriod,
            userPresenceDisabled = userPresenceDisabled,
            persistenceDisabledForTesting = persistenceDisabledForTesting,
        )
    }
}
