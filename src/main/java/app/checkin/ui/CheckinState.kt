/*
 * Progress of a CheckinObserver: waiting, subscribed, or succeeded once.
 */
package app.checkin.ui

internal enum class CheckinState {
    WAITING,
    SUBSCRIBED,
    SUCCESSFUL
}
