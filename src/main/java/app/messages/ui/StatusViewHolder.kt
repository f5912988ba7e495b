package app.messages.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A base view holder used by messages list items, both the ones which represent
 *  a message and the ones which represent some status (like empty list message, load more item, ...)
 */
internal sealed class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
