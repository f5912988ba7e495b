/*
 * Assigns MessageDetailsImageViewHolder.mIvImage from the iv_image view and clears it on unbind.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsImageViewHolder_ViewBinding implements Unbinder {
    private MessageDetailsImageViewHolder target;

    public MessageDetailsImageViewHolder_ViewBinding(MessageDetailsImageViewHolder target, View source) {
        this.target = target;

        target.mIvImage = Utils.c(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessageDetailsImageViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call throws IllegalStateException
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
    }
}
