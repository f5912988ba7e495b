/*
 * Fills the three view fields of a NearbyStoresFragmentImpl from an inflated layout by resource
 * id, and sets them back to null on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class NearbyStoresFragmentImpl_ViewBinding implements Unbinder {
  private NearbyStoresFragmentImpl target;

  public NearbyStoresFragmentImpl_ViewBinding(NearbyStoresFragmentImpl target, View source) {
    this.target = target;

    // Each lookup receives the source view, the id, the field's description text and the expected
    // view class, and the result is written straight into the target.
    target.mNearbyTabs = butterknife.internal.Utils.b(source, R.id.nearby_tabs, "field 'mNearbyTabs'", TabLayout.class);
    target.mRefreshLayout = butterknife.internal.Utils.a(source, R.id.swipe_to_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTicketsList = butterknife.internal.Utils.b(source, R.id.tickets_list, "field 'mTicketsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearbyStoresFragmentImpl target = this.target;
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared before the fields are nulled, so unbind works only once and
    // any later call throws IllegalStateException.
    this.target = null;

    target.mNearbyTabs = null;
    target.mRefreshLayout = null;
    target.mTicketsList = null;
  }
}
