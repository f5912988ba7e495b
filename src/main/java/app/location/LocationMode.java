/*
 * The two values onModeChanged in LocationListener can report.
 */
package app.location;

public enum LocationMode {
    MOCK_LOCATION,
    EMULATOR
}
