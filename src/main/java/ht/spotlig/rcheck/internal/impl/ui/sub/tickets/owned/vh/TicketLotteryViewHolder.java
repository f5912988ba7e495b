/*
 * Shows a lottery-ticket row. It reuses TicketTypeViewHolder for the image, title, description,
 * count and expiry warning, then adds the lottery period number, the applicable date range, the
 * result announcement date and a tap target that opens ticket history. All of these come from the
 * BonusTicketsOwned model; with a null model only the inherited part is filled and the lottery
 * views are left unchanged.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.api.model.BonusTicketsOwned;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.TicketViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsOwnedPresenter;
import ht.spotlig.rcheck.util.DateFormatter;

import java.util.List;

public final class TicketLotteryViewHolder extends TicketTypeViewHolder {

    @BindView
    TextView mTvPeriodNumber;

    @BindView
    TextView mTvTicketHistory;

    @BindView
    TextView mTvApplicablePeriod;

    @BindView
    TextView mTvResultAnnounceTime;

    public TicketLotteryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public TicketViewType getTicketType() {
        return TicketViewType.LOTTERY_TICKET;
    }

    @Override
    public void bind(
            final BonusTicketsOwned model,
            final BonusTicketsOwnedPresenter presenter,
            List<BonusTicket> ownedDisplayItems) {

        // Shared views are filled first; this class only adds views the parent does not touch.
        super.bind(model, presenter, ownedDisplayItems);

        if (model != null) {
            // Final so the click listener can capture it and hand it to showDetails.
            final Context context = mTvPeriodNumber.getContext();

            mTvPeriodNumber.setText(context.getString(R.string.bonus_tickets_lottery_period_number, model.getLotteryPeriodNumber()));

            // The listener is replaced on every bind; with a null presenter a tap does nothing,
            // and the analytics event is tracked only when showDetails is actually called.
            mTvTicketHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null) {
                        presenter.showDetails(context);
                        Analytics.track(Analytics.Screen.SUB_TICKETS, Analytics.EventCategory.UI, Analytics.Action2.TAP, "LotteryHistory");
                    }
                }
            });

            // expandTemplate puts the first day in place of ^1 and the last day in place of ^2 of
            // the resource text; the first day goes through formatDate while the last day goes
            // through formatDay.
            CharSequence applicablePeriod = TextUtils.expandTemplate(
                    context.getText(R.string.bonus_tickets_lottery_period),
                    DateFormatter.formatDate(model.getLotteryPeriodFirstDay()),
                    DateFormatter.formatDay(model.getLotteryPeriodLastDay()));
            mTvApplicablePeriod.setText(applicablePeriod);

            // The announcement day is shown on its own through formatDate, with no template around
            // it.
            mTvResultAnnounceTime.setText(DateFormatter.formatDate(model.getLotteryPeriodAnnounceDay()));

        }
    }

}
