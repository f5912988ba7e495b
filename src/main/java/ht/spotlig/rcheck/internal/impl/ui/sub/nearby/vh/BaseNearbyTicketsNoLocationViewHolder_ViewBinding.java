/*
 * Links a no-location view holder to its layout: the constructor assigns the holder's button field
 * from the source view using the btn_allow_location id, and unbind clears it.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BaseNearbyTicketsNoLocationViewHolder_ViewBinding implements Unbinder {
    private BaseNearbyTicketsNoLocationViewHolder target;

    public BaseNearbyTicketsNoLocationViewHolder_ViewBinding(BaseNearbyTicketsNoLocationViewHolder target, View source) {
        this.target = target;

        target.mBtnAllowLocation = Utils.b(source, R.id.btn_allow_location, "field 'mBtnAllowLocation'", Button.class);
    }

    @Override
    public void unbind() {
        BaseNearbyTicketsNoLocationViewHolder target = this.target;
        // A second unbind throws, because target is already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnAllowLocation = null;
    }
}
