/*
 * Connects NearbyEmptyViewHolder to its layout by assigning the image, title and info fields from
 * the source view using their ids, and undoes all three on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyEmptyViewHolder_ViewBinding implements Unbinder {
    private NearbyEmptyViewHolder target;

    public NearbyEmptyViewHolder_ViewBinding(NearbyEmptyViewHolder target, View source) {
        this.target = target;

        target.mIvImage = Utils.b(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.b(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.b(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        NearbyEmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind hits the check above and throws
        // instead of touching a holder that was already released.
        this.target = null;

        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
    }
}
