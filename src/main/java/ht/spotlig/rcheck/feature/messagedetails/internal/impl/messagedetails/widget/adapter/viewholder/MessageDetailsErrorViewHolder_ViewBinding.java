/*
 * Assigns MessageDetailsErrorViewHolder.mBtnRetry from the btn_retry view and sets it back to null
 * on unbind.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsErrorViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsErrorViewHolder target;

    public MessageDetailsErrorViewHolder_ViewBinding(MessageDetailsErrorViewHolder target, View source) {
        this.target = target;

        target.mBtnRetry = Utils.b(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        MessageDetailsErrorViewHolder target = this.target;
        // unbind runs once: the cleared target makes any later call throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRetry = null;
    }
}
