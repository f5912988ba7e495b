/*
 * Binds a CampaignsFragmentImpl to its layout by looking up the SwipeRefreshLayout and the
 * RecyclerView that holds the campaign components. Both are nulled when unbind runs.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CampaignsFragmentImpl_ViewBinding implements Unbinder {
  private CampaignsFragmentImpl target;

  public CampaignsFragmentImpl_ViewBinding(CampaignsFragmentImpl target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class, so a
    // layout that lacks either view fails at bind time instead of on first use.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.campaignsComponents = Utils.findRequiredViewAsType(source, R.id.campaigns_components, "field 'campaignsComponents'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CampaignsFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToRefresh = null;
    target.campaignsComponents = null;
  }
}
