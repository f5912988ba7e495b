/*
 * Connects the activity's list and swipe-layout fields to views in its layout, and clears them
 * again on unbind. The constructor uses ButterKnife's findRequiredViewAsType, which throws when no
 * view has the id or the view is of another type. unbind works once, because it drops its target
 * reference.
 */
package ht.spotlig.rcheck.internal.impl.ui.bonustickets;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BonusTicketsListActImpl_ViewBinding implements Unbinder {
    private BonusTicketsListActImpl target;

    public BonusTicketsListActImpl_ViewBinding(BonusTicketsListActImpl target, View source) {
        this.target = target;

        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
        target.mBonusTickets = Utils.findRequiredViewAsType(source, R.id.bonus_tickets, "field 'mBonusTickets'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BonusTicketsListActImpl target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeToRefresh = null;
        target.mBonusTickets = null;
    }
}
