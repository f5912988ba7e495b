/*
 * Base class of the message-detail row holders. Each subclass reports its ListItemType, so the
 * list can tell row kinds apart.
 */
package messagedetails.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.messagedetails.ui.ListItemType;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(final View itemView) {
        super(itemView);
    }

    public abstract ListItemType getMessageType();
}
