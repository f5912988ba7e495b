/*
 * Binds the retry button of a message list error row to MessagesErrorViewHolder.btnRetry. unbind
 * releases both the holder and the button, and a second unbind throws IllegalStateException
 * because target is already null.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class MessagesErrorViewHolder_ViewBinding implements Unbinder {
    private MessagesErrorViewHolder target;

    public MessagesErrorViewHolder_ViewBinding(MessagesErrorViewHolder target, View source) {
        this.target = target;

        target.btnRetry = Utils.c(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        MessagesErrorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRetry = null;
    }
}
