/*
 * Gives the adapter position of the view the SnapHelper would snap to, or NO_POSITION when there
 * is no layout manager or snap view.
 */
package app.deeplink

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun SnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
    recyclerView.layoutManager?.let { lm ->
        findSnapView(lm)?.let { layoutCenter ->
            return lm.getPosition(layoutCenter)
        }
    }

    return RecyclerView.NO_POSITION
}
