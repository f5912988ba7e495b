package app.account.state

/**
 * Told when the retry button of the account tab's error state is tapped.
 */
interface AccountStateListener {
    fun onRetry()
}
