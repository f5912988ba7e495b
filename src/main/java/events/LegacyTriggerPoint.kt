/*
 * Fixed set of legacy trigger points passed to TriggerPointListener callbacks.
 */
package events

enum class LegacyTriggerPoint {
    COMPLETED_TUTORIAL,
    COMPLETED_REGISTRATION,
    FIRST_ULTRASONIC_CHECKIN,
    FIRST_GPS_CHECKIN,
    ULTRASONIC_CHECKIN,
    GPS_CHECKIN
}
