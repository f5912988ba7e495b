package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.internal.impl.ui.sub.messages.ItemType;

/**
 * A row of the message list.
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract ItemType getViewType();
}
