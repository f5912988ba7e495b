/*
 * Used when preconditions return an outcome the detector doesn't handle.
 */
package checkin

object UnknownFailure : RejectedCheckin()
