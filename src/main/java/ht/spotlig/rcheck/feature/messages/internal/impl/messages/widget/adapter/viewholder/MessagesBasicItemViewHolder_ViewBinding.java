/*
 * Adds the sender icon on top of the text-only item binding, so a basic item gets flag, tvTitle
 * and ivSenderIcon.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessagesBasicItemViewHolder_ViewBinding extends MessagesTextOnlyItemViewHolder_ViewBinding {
    private MessagesBasicItemViewHolder target;

    public MessagesBasicItemViewHolder_ViewBinding(MessagesBasicItemViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.ivSenderIcon = Utils.c(source, R.id.iv_sender_icon, "field 'ivSenderIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessagesBasicItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSenderIcon = null;

        // Hands on to the text-only and base levels, which clear tvTitle and flag; each level
        // holds its own private target and its own null check.
        super.unbind();
    }
}
