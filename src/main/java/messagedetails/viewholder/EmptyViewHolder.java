/*
 * Row shown when a message cannot be found. The constructor looks up the icon, title and info
 * views once. bind then fills them with a fixed image and string, so nothing on the row depends on
 * data.
 */
package messagedetails.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.messagedetails.ui.ListItemType;

import ht.spotlig.rakutenchk.R;

public class EmptyViewHolder extends MessageViewHolder {

    ImageView iconView;
    TextView titleView, infoView;

    public EmptyViewHolder(final View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(R.id.iv_empty_image);
        this.titleView = itemView.findViewById(R.id.tv_empty_title);
        this.infoView = itemView.findViewById(R.id.tv_empty_info);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.NOT_FOUND;
    }

    public void bind() {
        final Context context = this.iconView.getContext();
        this.iconView.setImageResource(R.drawable.img_no_message);
        this.titleView.setText(context.getString(R.string.ongoing_message_not_found));
        // The info line is hidden, and nothing here makes it visible again, so a recycled holder
        // keeps it gone.
        this.infoView.setVisibility(View.GONE);
    }
}
