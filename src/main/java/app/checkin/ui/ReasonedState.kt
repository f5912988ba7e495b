/*
 * DetectorState with an optional LocationMode reason, null when none is given.
 */
package app.checkin.ui

import app.location.LocationMode

class ReasonedState(val reason: LocationMode? = null): DetectorState()
