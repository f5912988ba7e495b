/*
 * Binds the retry button of the error item layout into CampaignsErrorViewHolder.btnRetry on
 * construction and clears it in unbind.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class CampaignsErrorViewHolder_ViewBinding implements Unbinder {
  private CampaignsErrorViewHolder target;

  public CampaignsErrorViewHolder_ViewBinding(CampaignsErrorViewHolder target, View view) {
    this.target = target;

    target.btnRetry = Utils.findRequiredViewAsType(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    CampaignsErrorViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRetry = null;
  }
}
