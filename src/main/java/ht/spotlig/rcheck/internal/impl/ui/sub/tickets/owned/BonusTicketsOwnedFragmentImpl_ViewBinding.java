/*
 * Connects the ticket fragment's four view fields to its layout. The constructor finds each
 * required view by id in the given root and stores it on the fragment, failing if one is absent or
 * of the wrong class. unbind nulls the four fields and the target reference. The fragment keeps
 * this object as its Unbinder and calls unbind from onDestroyView.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.owned;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BonusTicketsOwnedFragmentImpl_ViewBinding implements Unbinder {
    private BonusTicketsOwnedFragmentImpl target;

    public BonusTicketsOwnedFragmentImpl_ViewBinding(BonusTicketsOwnedFragmentImpl target, View source) {
        this.target = target;

        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
        // The count row is used only as a View, so it is looked up without a class check.
        target.mTicketCountLayout = Utils.findRequiredView(source, R.id.tickets_count_layout, "field 'mTicketCountLayout'");
        target.mTvTicketTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_tickets_total_count, "field 'mTvTicketTotalCount'", TextView.class);
        target.mTicketsComponents = Utils.findRequiredViewAsType(source, R.id.tickets_components, "field 'mTicketsComponents'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BonusTicketsOwnedFragmentImpl target = this.target;
        // Throws on a second unbind, so the fragment must unbind exactly once per bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeToRefresh = null;
        target.mTicketCountLayout = null;
        target.mTvTicketTotalCount = null;
        target.mTicketsComponents = null;
    }
}
