/*
 * Binds and releases the single retry button of TicketErrorViewHolder; unbind nulls the field and
 * throws if called a second time.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class TicketErrorViewHolder_ViewBinding implements Unbinder {
    private TicketErrorViewHolder target;

    public TicketErrorViewHolder_ViewBinding(TicketErrorViewHolder target, View source) {
        this.target = target;

        // The lookup throws if btn_retry is missing or is not a Button, so a wrong layout fails as
        // soon as the holder is built.
        target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        TicketErrorViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBtnRetry = null;
    }
}
