/*
 * Row for the initial load; it binds no data and only reports its type as INITIAL_LOAD.
 */
package messagedetails.viewholder;

import android.view.View;

import app.messagedetails.ui.ListItemType;

public class LoadingViewHolder extends MessageViewHolder {

    public LoadingViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.INITIAL_LOAD;
    }
}
