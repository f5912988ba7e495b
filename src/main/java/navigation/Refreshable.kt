package navigation

/**
 * Mutable objects and operations that should always stay fresh
 */
interface Refreshable {
    /**
     * Takes no arguments and returns nothing; each implementer decides what fresh means.
     */
    fun refresh()
}
