package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandViewType;

/**
 * A row of the brand list, of the type it reports.
 */
public abstract class MessageBrandViewHolder extends RecyclerView.ViewHolder {

    protected MessageBrandViewHolder(View root) {
        super(root);
    }

    public abstract MessageBrandViewType getViewType();
}
