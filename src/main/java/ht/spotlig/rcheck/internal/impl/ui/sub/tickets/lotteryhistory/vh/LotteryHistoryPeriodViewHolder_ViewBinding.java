/*
 * Connects the period view holder's four text fields to their views. The constructor finds each
 * required view by id in the source view and assigns it to the target, failing if one is missing
 * or of another class. unbind clears the four fields and the target reference.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class LotteryHistoryPeriodViewHolder_ViewBinding implements Unbinder {
    private LotteryHistoryPeriodViewHolder target;

    public LotteryHistoryPeriodViewHolder_ViewBinding(LotteryHistoryPeriodViewHolder target, View source) {
        this.target = target;

        target.mTvPeriodNumber = Utils.findRequiredViewAsType(source, R.id.tv_period_number, "field 'mTvPeriodNumber'", TextView.class);
        target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
        target.mTvResultAnnounce = Utils.findRequiredViewAsType(source, R.id.tv_result_announce, "field 'mTvResultAnnounce'", TextView.class);
        target.mTvTicketsApplied = Utils.findRequiredViewAsType(source, R.id.tv_tickets_applied, "field 'mTvTicketsApplied'", TextView.class);
    }

    @Override
    public void unbind() {
        LotteryHistoryPeriodViewHolder target = this.target;
        // Guards against a second unbind, which would find the target already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPeriodNumber = null;
        target.mTvPeriod = null;
        target.mTvResultAnnounce = null;
        target.mTvTicketsApplied = null;
    }
}
