/*
 * Assigns NearbySeeMoreViewHolder's flipper and retry button from the view_flipper and btn_retry
 * views of its layout, and nulls both on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbySeeMoreViewHolder_ViewBinding implements Unbinder {
    private NearbySeeMoreViewHolder target;

    public NearbySeeMoreViewHolder_ViewBinding(NearbySeeMoreViewHolder target, View source) {
        this.target = target;

        target.mViewFlipper = Utils.b(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
        target.mBtnRetry = Utils.b(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        NearbySeeMoreViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns a repeated unbind into an IllegalStateException rather than a
        // silent second clear.
        this.target = null;

        target.mViewFlipper = null;
        target.mBtnRetry = null;
    }
}
