/*
 * UltrasonicFailure that carries a MicError reason as a public property.
 */
package app.checkin.ui

import app.state.MicError

class ReasonError(val reason: MicError): UltrasonicFailure()
