/*
 * Attaches the error row's retry button from the item view and clears it on unbind.
 * findRequiredViewAsType throws when the button id is missing or is not a Button.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class TicketErrorViewHolder_ViewBinding implements Unbinder {

    private TicketErrorViewHolder target;

    public TicketErrorViewHolder_ViewBinding(TicketErrorViewHolder target, View source) {
        this.target = target;

        target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        TicketErrorViewHolder target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRetry = null;
    }
}
