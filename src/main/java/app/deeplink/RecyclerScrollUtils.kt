package app.deeplink

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

// offset is used as the snap preference on both axes (-1 snaps to start)
fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int = -1) {
    // Without a layout manager nothing scrolls. The offset becomes the snap preference: -1 start,
    // 1 end, 0 any.
    layoutManager?.let { lm ->
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return offset
            }
            override fun getHorizontalSnapPreference(): Int {
                return offset
            }
        }

        smoothScroller.setTargetPosition(position)
        lm.startSmoothScroll(smoothScroller)
    }
}
