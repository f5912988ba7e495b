package checkin

/**
 * Any outcome other than DelayedCheckin or null ends the start attempt.
 */
sealed class CheckinFailure : CheckinOutcome()
