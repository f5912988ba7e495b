/*
 * Fills and clears the error view holder's retry-button field: the constructor finds the button by
 * id in the source view and stores it on the target, and unbind nulls that field and drops the
 * target.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class LotteryHistoryErrorViewHolder_ViewBinding implements Unbinder {
    private LotteryHistoryErrorViewHolder target;

    public LotteryHistoryErrorViewHolder_ViewBinding(LotteryHistoryErrorViewHolder target, View source) {
        this.target = target;

        target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        LotteryHistoryErrorViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding can be
        // undone only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRetry = null;
    }
}
