/*
 * Attaches the ticket row's card, image and three text views from the item view, and clears all
 * five on unbind. findRequiredViewAsType throws if an id is missing or a view has an unexpected
 * type, so the row layout must contain each of them. unbind works once, because it drops the
 * target reference.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class TicketTypeViewHolder_ViewBinding implements Unbinder {

    private TicketTypeViewHolder target;

    public TicketTypeViewHolder_ViewBinding(TicketTypeViewHolder target, View source) {
        this.target = target;

        // The view names in the messages only appear in the exception text when a lookup fails.
        target.mTicket = Utils.findRequiredViewAsType(source, R.id.ticket_data, "field 'mTicket'", CardView.class);
        target.mIvTicketImage = Utils.findRequiredViewAsType(source, R.id.iv_ticket, "field 'mIvTicketImage'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_title, "field 'mTvTitle'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_ticket_description, "field 'mTvDescription'", TextView.class);
        target.mTvTicketRemainingCount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_remaining_count, "field 'mTvTicketRemainingCount'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketTypeViewHolder target = this.target;
        // Unbinding twice throws, since target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTicket = null;
        target.mIvTicketImage = null;
        target.mTvTitle = null;
        target.mTvDescription = null;
        target.mTvTicketRemainingCount = null;
    }
}
