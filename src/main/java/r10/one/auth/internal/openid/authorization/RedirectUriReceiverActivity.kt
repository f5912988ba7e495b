package r10.one.auth.internal.openid.authorization

import android.app.Activity
import android.os.Bundle

/**
 * Receives the redirection callback from the identity provider, and hands
 * it to [AuthorizationManagementActivity] for handling.
 */
class RedirectUriReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the redirect URI data is forwarded; finishing keeps this activity off the back
        // stack.
        startActivity(net.openid.appauth.AuthorizationManagementActivity.createResponseHandlingIntent(this, intent.data))

        finish()
    }
}
