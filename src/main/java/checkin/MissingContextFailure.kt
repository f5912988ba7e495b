/*
 * Sent when a first subscriber's context is null.
 */
package checkin

object MissingContextFailure : RejectedCheckin()
