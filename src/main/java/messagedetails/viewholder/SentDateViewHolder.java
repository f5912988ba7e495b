/*
 * Row showing when the message was sent, filling a localized label with the given date string.
 */
package messagedetails.viewholder;

import android.view.View;
import android.widget.TextView;

import app.messagedetails.ui.ListItemType;

import ht.spotlig.rakutenchk.R;

public class SentDateViewHolder extends MessageViewHolder {

    TextView sentDateView;

    public SentDateViewHolder(final View itemView) {
        super(itemView);
        this.sentDateView = itemView.findViewById(R.id.tv_sent_date);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.SENT_DATE;
    }


    public void bind(final String sentDate) {
        // The date is passed as the format argument of the string resource, so the resource
        // decides where it appears in the label.
        this.sentDateView.setText(this.sentDateView.getResources().getString(R.string.ongoing_message_details_component_sent_date_label, sentDate));
    }

}
