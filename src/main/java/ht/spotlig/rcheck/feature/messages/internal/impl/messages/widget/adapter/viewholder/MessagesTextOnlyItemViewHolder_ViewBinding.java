/*
 * Middle level of the item bindings: it adds the title text view on top of the base binding, and
 * the basic item binding extends it in turn.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessagesTextOnlyItemViewHolder_ViewBinding extends BaseMessagesItemViewHolder_ViewBinding {
    private MessagesTextOnlyItemViewHolder target;

    public MessagesTextOnlyItemViewHolder_ViewBinding(MessagesTextOnlyItemViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // Set after super has assigned flag, so both fields are in place when the constructor
        // returns.
        target.tvTitle = Utils.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MessagesTextOnlyItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        super.unbind();
    }
}
