/*
 * A row for one history entry: it reports HISTORY as its view type, and bind puts the entry's
 * description in the text view and CampaignDateFormatter's rendering of the entry's timestamp in
 * the timestamp view.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.checkin.core.feature.history.internal.impl.history.widget.adapter.CheckinViewType;
import app.checkin.core.lib.base.internal.util.CampaignDateFormatter;

import ht.spotlig.rcheck.api.model.History__1;

public class CyneTecEntryViewHolder extends BaseCheckinViewHolder {

    TextView mHistoryText;
    TextView mHistoryTimestamp;

    public CyneTecEntryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public CheckinViewType getViewType() {
        return CheckinViewType.HISTORY;
    }

    public void bind(History__1 historyUsedDetail) {
        mHistoryText.setText(historyUsedDetail.getDescription());
        mHistoryTimestamp.setText(CampaignDateFormatter.format(historyUsedDetail.getTimestamp()));
    }

}
