/*
 * Sets the four view fields of NearbyStoreViewHolder from the row layout by resource id and nulls
 * them in unbind. No click listeners are attached here, because NearbyStoreViewHolder.bind sets
 * its own.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStoreViewHolder_ViewBinding implements Unbinder {
    private NearbyStoreViewHolder target;

    public NearbyStoreViewHolder_ViewBinding(NearbyStoreViewHolder target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong type fails binding, with
        // the quoted field name in the message.
        target.mNearbyStoreItem = Utils.findRequiredView(source, R.id.nearby_store_item, "field 'mNearbyStoreItem'");
        target.mIvStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'mIvStoreLogo'", ImageView.class);
        target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        NearbyStoreViewHolder target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNearbyStoreItem = null;
        target.mIvStoreLogo = null;
        target.mTvStoreName = null;
        target.mTvDistance = null;
    }
}
