/*
 * Binds the richest item layout by stacking on the basic binding, so its constructor chain assigns
 * flag, tvTitle and ivSenderIcon, then ivCover, tvSubTitle and tvSenderName.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class MessagesRichItemViewHolder_ViewBinding extends MessagesBasicItemViewHolder_ViewBinding {
    private MessagesRichItemViewHolder target;

    public MessagesRichItemViewHolder_ViewBinding(MessagesRichItemViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.ivCover = Utils.c(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvSubTitle = Utils.c(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        target.tvSenderName = Utils.c(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    }

    @Override
    public void unbind() {
        MessagesRichItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvSubTitle = null;
        target.tvSenderName = null;

        // unbind walks the chain in reverse: this level's three fields, then ivSenderIcon, tvTitle
        // and flag, six in all. A repeated call throws here before it reaches the superclass.
        super.unbind();
    }
}
