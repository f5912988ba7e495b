/*
 * Abstract, not sealed, so failures may extend it elsewhere.
 */
package checkin

abstract class CheckinFailure : CheckinOutcome()
