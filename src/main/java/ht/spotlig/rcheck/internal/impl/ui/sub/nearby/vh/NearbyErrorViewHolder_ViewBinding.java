/*
 * Assigns NearbyErrorViewHolder's retry button from the btn_retry view of its source layout, and
 * clears it again on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyErrorViewHolder_ViewBinding implements Unbinder {
    private NearbyErrorViewHolder target;

    public NearbyErrorViewHolder_ViewBinding(NearbyErrorViewHolder target, View source) {
        this.target = target;

        target.mBtnRetry = Utils.b(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    }

    @Override
    public void unbind() {
        NearbyErrorViewHolder target = this.target;
        // Only the first unbind succeeds; the cleared target makes any further call throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnRetry = null;
    }
}
