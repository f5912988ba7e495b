/*
 * View holder for the sent-date row, which places the given date string into the sent-date label
 * resource.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;

public class MessageDetailsSentDateViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.tv_sent_date) TextView mTvSentDate;

  public void bind(String date){
    final Resources res = mTvSentDate.getResources();
    // The date goes in as the label's format argument exactly as given; nothing is parsed or
    // reformatted here.
    final String sentString =
        res.getString(R.string.ongoing_message_details_component_sent_date_label, date);
    mTvSentDate.setText(sentString);
  }

  public MessageDetailsSentDateViewHolder(final View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.SENT_DATE;
  }
}
