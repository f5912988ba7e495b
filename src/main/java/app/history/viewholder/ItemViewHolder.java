package app.history.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.history.ItemType;

/**
 * Base for history list rows. getItemType lets callers tell the subclasses apart and must never
 * return null.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Get the type of this viewholder
     * @return type, not null
     */
    @NonNull
    abstract public ItemType getItemType();

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
