/*
 * Collects mediation settings and pending intents. build() rejects immutable intents on Android 12
 * and above, then assembles MediationOptions.
 */
package app.one.auth

import android.app.PendingIntent
import android.os.Build

public class MediationOptionsBuilder() {
    private fun validateMutable(intent: PendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && intent.isImmutable) {
            throw IllegalArgumentException("Pending intent not mutable (missing FLAG_MUTABLE): $intent")
        }
    }

    private var action: String? = null
    private var mediationTypes: Set<Prompt> = emptySet()
    private var noMediation = false

    public lateinit var complete: PendingIntent
    private var errorIntent: PendingIntent? = null

    /**
     * Creates the mediation options based on the current state of the builder.
     */
    public fun build(): MediationOptions {
        // complete must be assigned first; reading an unset lateinit property throws
        // UninitializedPropertyAccessException.
        validateMutable(complete)
        if (errorIntent != null) {
            validateMutable(errorIntent!!)
        }

        // An unset errorIntent falls back to complete, and noMediation replaces any chosen types
        // with just Prompt.NONE.
        return MediationOptions(
            action,
            if (noMediation) setOf(Prompt.NONE) else mediationTypes,
            complete,
            errorIntent ?: complete
        )
    }
}
