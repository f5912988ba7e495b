/*
 * Fills and clears the retry button field of a SimpleViewHolder: the constructor finds
 * R.id.btn_retry in the given view and stores it, and unbind sets it back to null.
 */
package ht.spotlig.rcheck.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StatesRecyclerViewAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
    private StatesRecyclerViewAdapter.SimpleViewHolder target;

    public StatesRecyclerViewAdapter$SimpleViewHolder_ViewBinding(StatesRecyclerViewAdapter.SimpleViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the view has no R.id.btn_retry, so any layout bound
        // this way must contain that id.
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        StatesRecyclerViewAdapter.SimpleViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRetry = null;
    }
}
