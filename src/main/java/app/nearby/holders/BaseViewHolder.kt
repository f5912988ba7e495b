package app.nearby.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base RecyclerView.ViewHolder for the nearby store list items.
 * */
sealed class BaseViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView)
