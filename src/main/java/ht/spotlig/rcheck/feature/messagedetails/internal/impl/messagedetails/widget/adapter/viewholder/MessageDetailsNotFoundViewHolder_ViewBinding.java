/*
 * Assigns the not-found holder's image, title and info fields from the empty-state views in its
 * layout. On unbind it nulls all three and throws IllegalStateException if the bindings were
 * already cleared.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsNotFoundViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsNotFoundViewHolder target;

    public MessageDetailsNotFoundViewHolder_ViewBinding(MessageDetailsNotFoundViewHolder target, View source) {
        this.target = target;

        // The field names differ from the view ids: mIvImage comes from iv_empty_image, mTvTitle
        // from tv_empty_title, and mTvInfo from tv_empty_info.
        target.mIvImage = Utils.c(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.c(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.c(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageDetailsNotFoundViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the null check above.
        this.target = null;

        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
    }
}
