/*
 * Copies the empty-state image, title and info views from the item layout into a
 * CampaignsEmptyViewHolder's fields when it is constructed, and sets those fields back to null in
 * unbind.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class CampaignsEmptyViewHolder_ViewBinding implements Unbinder {
  private CampaignsEmptyViewHolder target;

  public CampaignsEmptyViewHolder_ViewBinding(CampaignsEmptyViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not in source or the view is not
    // of the given class, so a layout change that drops one of these ids fails here.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CampaignsEmptyViewHolder target = this.target;
    // Only one unbind is allowed, because target is nulled on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvInfo = null;
  }
}
