/*
 * Holds the retry button of the lottery history list's error row and reports the ERROR view type,
 * so the list can tell this row from the others; the constructor fills the button field by binding
 * the given view.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.LotteryHistoryViewType;

public final class LotteryHistoryErrorViewHolder extends LotteryHistoryViewHolder {

    /**
     * Null until ButterKnife.bind runs in the constructor, and null again after that binding's
     * unbind.
     */
    @BindView(R.id.btn_retry) Button mBtnRetry;

    @Override
    public LotteryHistoryViewType getViewType() {
        return LotteryHistoryViewType.ERROR;
    }

    public LotteryHistoryErrorViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
