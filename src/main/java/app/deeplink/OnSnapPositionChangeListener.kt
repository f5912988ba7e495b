/*
 * Receives the new snapped position from SnapPositionScrollListener, possibly
 * RecyclerView.NO_POSITION.
 */
package app.deeplink

interface OnSnapPositionChangeListener {
    fun onSnapPositionChanged(position: Int)
}
