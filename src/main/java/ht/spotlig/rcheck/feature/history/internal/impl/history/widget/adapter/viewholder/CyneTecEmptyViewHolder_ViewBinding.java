/*
 * Looks up the empty row's image, title and info views by id and assigns them to the view holder's
 * fields, then sets all three back to null on unbind. Each lookup throws if its id is absent or
 * the view has another type, so the row layout must provide all three.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecEmptyViewHolder_ViewBinding implements Unbinder {
    private CyneTecEmptyViewHolder target;

    public CyneTecEmptyViewHolder_ViewBinding(CyneTecEmptyViewHolder target, View source) {
        this.target = target;

        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        CyneTecEmptyViewHolder target = this.target;
        // Guards against unbinding twice, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
    }
}
