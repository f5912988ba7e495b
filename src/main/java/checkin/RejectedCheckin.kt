/*
 * Sealed, so direct subclasses share its package and module.
 */
package checkin

sealed class RejectedCheckin : CheckinFailure()
