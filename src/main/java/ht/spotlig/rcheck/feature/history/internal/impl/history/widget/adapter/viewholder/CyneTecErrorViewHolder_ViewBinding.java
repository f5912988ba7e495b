/*
 * Finds the retry button by id, requires it to be a Button, and assigns it to the error row's
 * field; unbind sets the field back to null. Unbinding twice throws IllegalStateException.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecErrorViewHolder_ViewBinding implements Unbinder {
    private CyneTecErrorViewHolder target;

    public CyneTecErrorViewHolder_ViewBinding(CyneTecErrorViewHolder target, View source) {
        this.target = target;

        target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        CyneTecErrorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRetry = null;
    }
}
