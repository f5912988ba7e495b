package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicket;
import ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details.vh.BonusTicketsDetailsViewHolder;

/**
 * One row per ticket, its image resolved against the base given with them.
 */
final class TicketsDetailsAdapter extends RecyclerView.Adapter<BonusTicketsDetailsViewHolder> {
    private final List<BonusTicket> tickets = new ArrayList<>();
    private String imageBaseUrl;

    void setTickets(String imageBaseUrl, List<BonusTicket> tickets) {
        this.imageBaseUrl = imageBaseUrl;
        this.tickets.clear();
        this.tickets.addAll(tickets);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public BonusTicketsDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BonusTicketsDetailsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bonus_tickets_details_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BonusTicketsDetailsViewHolder holder, int position) {
        holder.bind(imageBaseUrl, tickets.get(position));
    }
}
