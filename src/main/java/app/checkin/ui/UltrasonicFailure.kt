/*
 * Sealed root for ultrasonic check-in failures handled by CheckinObserver.
 */
package app.checkin.ui

import checkin.CheckinFailure

sealed class UltrasonicFailure : CheckinFailure()
