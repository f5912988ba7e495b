package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.LotteryHistoryViewType;

/**
 * A row of the lottery history, of the type it reports.
 */
public abstract class LotteryHistoryViewHolder extends RecyclerView.ViewHolder {

    protected LotteryHistoryViewHolder(View view) {
        super(view);
    }

    public abstract LotteryHistoryViewType getViewType();
}
