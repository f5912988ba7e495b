/*
 * Displays one history entry in a list row: its text and its timestamp, formatted for display.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.api.model.History_;
import ht.spotlig.rcheck.internal.impl.ui.sub.history.ViewType;
import ht.spotlig.rcheck.util.DateFormatter;

public class CyneTecEntryViewHolder extends BaseViewHolder {

    @BindView
    TextView mHistoryText;
    @BindView
    TextView mHistoryTimestamp;

    @Override
    public ViewType getViewType() {
        return ViewType.HISTORY;
    }

    /**
     * Both views are overwritten on every call, so a recycled row shows no leftover values from an
     * earlier entry.
     */
    public void bind(History_ entry) {
        mHistoryText.setText(entry.getText());
        mHistoryTimestamp.setText(DateFormatter.format(entry.getTimestamp()));
    }

    public CyneTecEntryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
