package ht.spotlig.rcheck.internal.impl.ui.bonustickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTickets;
import ht.spotlig.rcheck.api.model.Ticket;
import ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh.BaseTicketViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh.TicketEmptyViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh.TicketErrorViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh.TicketTypeViewHolder;
import ht.spotlig.rcheck.internal.mvp.presenter.BonusTicketsListPresenter;

/**
 * Rows of the ticket list: one per ticket type once loaded (or the empty row when there is none),
 * the retry row on error, none while loading.
 */
final class BonusTicketsAdapter extends RecyclerView.Adapter<BaseTicketViewHolder> {
    private static final int TYPE_TICKET = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ERROR = 2;

    private final List<Ticket> tickets = new ArrayList<>();
    private String imageBaseUrl;
    private LoadState state = LoadState.LOADING;
    private BonusTicketsListPresenter presenter;

    void setPresenter(BonusTicketsListPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    void setTickets(BonusTickets bonusTickets) {
        tickets.clear();
        if (bonusTickets.getTickets() != null) {
            tickets.addAll(bonusTickets.getTickets());
        }
        imageBaseUrl = bonusTickets.getImageBaseUrl();
        setState(LoadState.LOADED);
    }

    void setState(LoadState state) {
        this.state = state;
        notifyDataSetChanged();
    }

    void clear() {
        tickets.clear();
        presenter = null;
        setState(LoadState.LOADING);
    }

    boolean isEmpty() {
        return tickets.isEmpty();
    }

    @Override
    public int getItemCount() {
        switch (state) {
            case LOADED:
                return tickets.isEmpty() ? 1 : tickets.size();
            case ERROR:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (state == LoadState.ERROR) {
            return TYPE_ERROR;
        }
        return tickets.isEmpty() ? TYPE_EMPTY : TYPE_TICKET;
    }

    @Override
    public BaseTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_EMPTY:
                return new TicketEmptyViewHolder(inflate(inflater, R.layout.bonus_tickets_empty_item, parent));
            case TYPE_ERROR:
                return new TicketErrorViewHolder(inflate(inflater, R.layout.bonus_tickets_error_item, parent));
            default:
                return new TicketTypeViewHolder(inflate(inflater, R.layout.bonus_tickets_type_item, parent));
        }
    }

    @Override
    public void onBindViewHolder(BaseTicketViewHolder holder, int position) {
        holder.bind(getItemViewType(position) == TYPE_TICKET ? tickets.get(position) : null, imageBaseUrl, presenter);
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }
}
