package events

/**
 * Gives access to the Screen that an implementing object is tied to.
 */
interface ScreenHolder {
    val screen: Screen
}
