/*
 * Singleton detector state with no data, a DetectorState subtype.
 */
package app.checkin.ui

object Idle: DetectorState()
