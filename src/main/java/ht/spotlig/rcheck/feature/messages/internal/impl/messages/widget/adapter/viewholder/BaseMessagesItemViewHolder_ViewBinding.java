/*
 * Root binding for message list items: it assigns the flag text view. Subclass bindings call its
 * constructor first and its unbind last, so flag is set before their own fields and cleared after
 * them.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BaseMessagesItemViewHolder_ViewBinding implements Unbinder {
    private BaseMessagesItemViewHolder target;

    public BaseMessagesItemViewHolder_ViewBinding(BaseMessagesItemViewHolder target, View source) {
        this.target = target;

        target.flag = Utils.c(source, R.id.flag, "field 'flag'", TextView.class);
    }

    @Override public void unbind() {
        BaseMessagesItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flag = null;
    }
}
