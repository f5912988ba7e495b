/*
 * Binds the load-more footer's progress bar and its no-more-to-load text into
 * CampaignsLoadMoreViewHolder on construction, and nulls both in unbind.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class CampaignsLoadMoreViewHolder_ViewBinding implements Unbinder {
  private CampaignsLoadMoreViewHolder target;

  public CampaignsLoadMoreViewHolder_ViewBinding(CampaignsLoadMoreViewHolder target, View view) {
    this.target = target;

    target.pbLoading = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    // The layout id tv_no_more_to_load feeds the field tvAllLoaded, so renaming either side means
    // changing this line.
    target.tvAllLoaded = Utils.findRequiredViewAsType(view, R.id.tv_no_more_to_load, "field 'tvAllLoaded'", TextView.class);
  }

  @Override
  public void unbind() {
    CampaignsLoadMoreViewHolder target = this.target;
    // Throws on a second unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvAllLoaded = null;
  }
}
