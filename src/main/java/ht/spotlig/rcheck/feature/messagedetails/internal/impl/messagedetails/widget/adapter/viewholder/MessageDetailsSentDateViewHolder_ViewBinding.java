/*
 * Assigns MessageDetailsSentDateViewHolder.mTvSentDate from the tv_sent_date view and clears it on
 * unbind.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsSentDateViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsSentDateViewHolder target;

    public MessageDetailsSentDateViewHolder_ViewBinding(MessageDetailsSentDateViewHolder target, View source) {
        this.target = target;

        target.mTvSentDate = Utils.c(source, R.id.tv_sent_date, "field 'mTvSentDate'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageDetailsSentDateViewHolder target = this.target;
        // unbind is single-use: once target is null, any further call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSentDate = null;
    }
}
