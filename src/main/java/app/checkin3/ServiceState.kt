/*
 * Two values that name whether a service is busy or dead.
 */
package app.checkin3

enum class ServiceState {
    BUSY, DEAD
}
