/*
 * A view holder that shows a message's sent date inside the sent-date label string resource.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentType;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsSentDateViewHolder extends ComponentViewHolder {

    TextView mTvSentDate;

    public MessageDetailsSentDateViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setSentDate(String sentDate) {
        // The date string is passed unchanged as the format argument of the label resource; no
        // parsing or date formatting happens here.
        mTvSentDate.setText(mTvSentDate.getResources().getString(R.string.ongoing_message_details_component_sent_date_label, sentDate));
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SENT_DATE;
    }
}
