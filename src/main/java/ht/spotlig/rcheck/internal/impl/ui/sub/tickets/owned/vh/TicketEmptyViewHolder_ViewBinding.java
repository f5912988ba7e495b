/*
 * Does the view lookup for TicketEmptyViewHolder. The constructor finds each required view in the
 * row's view tree by id and stores it in the holder's field, and unbind clears those fields again.
 * The target reference records whether unbind has already run.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class TicketEmptyViewHolder_ViewBinding implements Unbinder {
    private TicketEmptyViewHolder target;

    public TicketEmptyViewHolder_ViewBinding(TicketEmptyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name is only used in that error message.
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketEmptyViewHolder target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so the binding counts as spent even though the
        // holder's views are released afterwards.
        this.target = null;

        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
    }
}
