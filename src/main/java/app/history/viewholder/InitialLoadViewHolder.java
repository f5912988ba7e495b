package app.history.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.history.ItemType;

/**
 * Binds no views and only reports its type.
 */
public class InitialLoadViewHolder extends ItemViewHolder {
    @NonNull
    @Override
    public ItemType getItemType() {
        return ItemType.INITIAL_LOAD;
    }

    public InitialLoadViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
