package app.callbacks

/**
 * Told when a data source's data has become stale.
 */
interface DataChangeListener {
    fun onDataChanged()
}
