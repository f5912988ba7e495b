package app.messages.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.messages.MissionItemType

/**
 * A base view holder for mission list items.
 */
internal abstract class MissionBaseViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each subclass reports which MissionItemType it renders.
     */
    abstract val viewType: MissionItemType
}
