/*
 * One stateless, shared RejectedCheckin instance.
 */
package checkin

object CancelledFailure : RejectedCheckin()
