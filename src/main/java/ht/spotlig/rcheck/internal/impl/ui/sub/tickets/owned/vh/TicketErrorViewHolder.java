/*
 * Renders the error row of the owned-tickets list, whose only control is a retry button. bind
 * installs a click listener that asks the presenter to start refreshing; the model and item list
 * are not used. Each bind replaces the listener, so a recycled holder always calls the presenter
 * from its latest bind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.api.model.BonusTicketsOwned;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.TicketViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsOwnedPresenter;

import java.util.List;

public final class TicketErrorViewHolder extends TicketViewHolder {

    @BindView
    Button mBtnRetry;

    public TicketErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public TicketViewType getTicketType() {
        return TicketViewType.ERROR;
    }

    @Override
    public void bind(
            final BonusTicketsOwned model,
            final BonusTicketsOwnedPresenter presenter,
            List<BonusTicket> ownedDisplayItems) {

        // The presenter parameter is final so the anonymous listener can capture it.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null presenter the button does nothing instead of throwing.
                if (presenter != null) {
                    presenter.setRefreshing(true);
                }
            }
        });

    }

}
