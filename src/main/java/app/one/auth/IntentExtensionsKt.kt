/*
 * Read an auth error and a pending session from Intent extras, null when absent.
 */
package app.one.auth

import android.content.Intent

public fun Intent.getError(): AuthException? =
    (extras?.getSerializable("r10.error") as? AuthException)


public fun Intent.getPendingSession(): PendingSession? =
    extras?.getParcelable<PendingSession>("r10.pendingSession")
