package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;

/**
 * A row of the ticket list: binds its ticket (null for the empty and error rows), with the base of
 * the ticket images and the presenter its taps go to.
 */
public abstract class BaseTicketViewHolder extends RecyclerView.ViewHolder {

    protected BaseTicketViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Ticket data, String baseUrl, BonusTicketsListPresenter presenter);
}
