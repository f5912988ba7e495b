/*
 * Sealed precondition result; BeaconDetector treats null as ready to start.
 */
package checkin

sealed class CheckinOutcome
