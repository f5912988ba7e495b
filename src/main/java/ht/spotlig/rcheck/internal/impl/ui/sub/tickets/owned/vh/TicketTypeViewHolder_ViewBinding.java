/*
 * Binds the five views shared by ticket-type rows. The constructor looks each up by id and stores
 * it in its TicketTypeViewHolder field, and unbind nulls them again. The class is not final
 * because TicketLotteryViewHolder_ViewBinding extends it, calling this constructor first and this
 * unbind last.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class TicketTypeViewHolder_ViewBinding implements Unbinder {
    private TicketTypeViewHolder target;

    public TicketTypeViewHolder_ViewBinding(TicketTypeViewHolder target, View source) {
        this.target = target;

        // Ids do not always match field names: mIvTicketImage uses iv_ticket, mTvTitle uses
        // tv_ticket_title and mTvDescription uses tv_ticket_description.
        target.mIvTicketImage = Utils.findRequiredViewAsType(source, R.id.iv_ticket, "field 'mIvTicketImage'", ImageView.class);
        target.mIvExpireWarning = Utils.findRequiredViewAsType(source, R.id.iv_expire_warning, "field 'mIvExpireWarning'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_title, "field 'mTvTitle'", TextView.class);
        target.mTvTicketCount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTvTicketCount'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_ticket_description, "field 'mTvDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketTypeViewHolder target = this.target;
        // A second call throws here; when reached through a subclass, the subclass's own check
        // throws first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target marks this binding as spent before the five fields are released.
        this.target = null;

        target.mIvTicketImage = null;
        target.mIvExpireWarning = null;
        target.mTvTitle = null;
        target.mTvTicketCount = null;
        target.mTvDescription = null;
    }
}
