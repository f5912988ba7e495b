/*
 * One stateless, shared RejectedCheckin instance.
 */
package checkin

object TimeoutFailure : RejectedCheckin()
