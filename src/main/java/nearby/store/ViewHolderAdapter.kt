package nearby.store

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the list adapters whose rows are built by an enum of view types (campaigns, messages).
 */
abstract class ViewHolderAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
