/*
 * Attaches the empty row's image and two text views to its item view, failing through
 * findRequiredViewAsType if an id is missing or has the wrong type. unbind nulls the three fields
 * and may run only once per binding, because the target reference is dropped.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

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

        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        TicketEmptyViewHolder target = this.target;
        // Calling unbind again throws, since target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
    }
}
