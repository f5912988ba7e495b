/*
 * Shows one lottery period in the lottery history list. The constructor binds four text views, and
 * bindPeriod then fills them from a Period: its number, its date range, its announcement day and
 * its applied-ticket count, each through string resources and DateFormatter. bindPeriod relies on
 * that binding having run, since it reads the context from the period-number view.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Period;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.LotteryHistoryViewType;
import ht.spotlig.rcheck.util.DateFormatter;

public final class LotteryHistoryPeriodViewHolder extends LotteryHistoryViewHolder {
    @BindView(R.id.tv_period_number) TextView mTvPeriodNumber;
    @BindView(R.id.tv_period) TextView mTvPeriod;
    @BindView(R.id.tv_result_announce) TextView mTvResultAnnounce;
    @BindView(R.id.tv_tickets_applied) TextView mTvTicketsApplied;

    @Override
    public LotteryHistoryViewType getViewType() {
        return LotteryHistoryViewType.PERIOD;
    }

    public void bindPeriod(Period period) {
        // Any bound view's context would do; it is used only to resolve the string resources
        // below.
        Context context = mTvPeriodNumber.getContext();

        mTvPeriodNumber.setText(context.getString(R.string.bonus_tickets_lottery_period_number, period.getPeriodNumber()));
        // expandTemplate replaces the ^1 and ^2 placeholders of the resource text with the
        // formatted first and last day. The template comes from getText rather than getString, so
        // any styling in the resource survives.
        final CharSequence periodText = TextUtils.expandTemplate(
                context.getText(R.string.bonus_tickets_lottery_period),
                DateFormatter.formatDate(period.getFirstDay()),
                DateFormatter.formatEndDate(period.getLastDay())
        );
        mTvPeriod.setText(periodText);
        // The announcement day is shown alone, formatted the same way as the start of the range.
        mTvResultAnnounce.setText(DateFormatter.formatDate(period.getAnnounceDay()));
        mTvTicketsApplied.setText(context.getString(R.string.bonus_tickets_lottery_tickets_applied, period.getTicketsApplied()));
    }

    public LotteryHistoryPeriodViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
