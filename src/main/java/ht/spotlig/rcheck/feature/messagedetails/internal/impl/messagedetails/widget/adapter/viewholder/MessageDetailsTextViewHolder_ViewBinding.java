/*
 * Connects MessageDetailsTextViewHolder to its layout. The constructor stores the holder and
 * assigns mTvBody from the view with id tv_body. unbind releases both references and may run only
 * once.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsTextViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsTextViewHolder target;

    public MessageDetailsTextViewHolder_ViewBinding(MessageDetailsTextViewHolder target, View source) {
        this.target = target;

        target.mTvBody = Utils.c(source, R.id.tv_body, "field 'mTvBody'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageDetailsTextViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBody = null;
    }
}
