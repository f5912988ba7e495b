/*
 * Sealed base for detector states, itself a kind of CheckinFailure.
 */
package app.checkin.ui

import checkin.CheckinFailure

sealed class DetectorState : CheckinFailure()
