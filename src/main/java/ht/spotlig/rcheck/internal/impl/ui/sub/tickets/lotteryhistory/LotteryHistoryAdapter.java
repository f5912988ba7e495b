package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Period;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh.LotteryHistoryErrorViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh.LotteryHistoryPeriodViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh.LotteryHistoryViewHolder;

/**
 * One row per period in the order given, and the error row after them when loading failed.
 */
final class LotteryHistoryAdapter extends RecyclerView.Adapter<LotteryHistoryViewHolder> {
    private final List<Period> periods = new ArrayList<>();
    private State state = State.LOADING;

    void setPeriods(List<Period> periods) {
        this.periods.clear();
        this.periods.addAll(periods);
        notifyDataSetChanged();
    }

    void setState(State state) {
        this.state = state;
        notifyDataSetChanged();
    }

    boolean isEmpty() {
        return periods.isEmpty();
    }

    @Override
    public int getItemCount() {
        return periods.size() + (state == State.ERROR ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (position < periods.size() ? LotteryHistoryViewType.PERIOD : LotteryHistoryViewType.ERROR).ordinal();
    }

    @Override
    public LotteryHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LotteryHistoryViewType.ERROR.ordinal()) {
            return new LotteryHistoryErrorViewHolder(inflater.inflate(R.layout.lottery_history_error_item, parent, false));
        }
        return new LotteryHistoryPeriodViewHolder(inflater.inflate(R.layout.lottery_history_period_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LotteryHistoryViewHolder holder, int position) {
        if (holder instanceof LotteryHistoryPeriodViewHolder) {
            ((LotteryHistoryPeriodViewHolder) holder).bindPeriod(periods.get(position));
        }
    }
}
