/*
 * Extends the TicketTypeViewHolder binding. super first binds the five shared views, then this
 * constructor adds the four lottery views. unbind reverses that order, clearing the lottery fields
 * before the parent clears its own. Each level keeps its own target, so each can detect a repeated
 * unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class TicketLotteryViewHolder_ViewBinding extends TicketTypeViewHolder_ViewBinding {
    private TicketLotteryViewHolder target;

    public TicketLotteryViewHolder_ViewBinding(TicketLotteryViewHolder target, View source) {
        super(target, source);

        // A separate target is kept because the parent's field is private and typed as
        // TicketTypeViewHolder, which has no lottery fields.
        this.target = target;

        target.mTvPeriodNumber = Utils.findRequiredViewAsType(source, R.id.tv_period_number, "field 'mTvPeriodNumber'", TextView.class);
        target.mTvTicketHistory = Utils.findRequiredViewAsType(source, R.id.tv_ticket_history, "field 'mTvTicketHistory'", TextView.class);
        target.mTvApplicablePeriod = Utils.findRequiredViewAsType(source, R.id.tv_applicable_period, "field 'mTvApplicablePeriod'", TextView.class);
        target.mTvResultAnnounceTime = Utils.findRequiredViewAsType(source, R.id.tv_result_announce_time, "field 'mTvResultAnnounceTime'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketLotteryViewHolder target = this.target;
        // On a repeated call this check throws before super.unbind is reached, so the parent's own
        // check never fires here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvPeriodNumber = null;
        target.mTvTicketHistory = null;
        target.mTvApplicablePeriod = null;
        target.mTvResultAnnounceTime = null;

        // The parent clears its shared fields and its target last, after this level is done.
        super.unbind();
    }
}
