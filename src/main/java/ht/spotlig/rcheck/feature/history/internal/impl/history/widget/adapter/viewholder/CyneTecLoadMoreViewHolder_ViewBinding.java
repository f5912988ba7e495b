/*
 * Assigns the footer's progress bar, found by id and required to be a ProgressBar, to the holder's
 * public field on construction, and nulls it on unbind.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecLoadMoreViewHolder_ViewBinding implements Unbinder {
    private CyneTecLoadMoreViewHolder target;

    public CyneTecLoadMoreViewHolder_ViewBinding(CyneTecLoadMoreViewHolder target, View source) {
        this.target = target;

        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CyneTecLoadMoreViewHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPbLoading = null;
    }
}
