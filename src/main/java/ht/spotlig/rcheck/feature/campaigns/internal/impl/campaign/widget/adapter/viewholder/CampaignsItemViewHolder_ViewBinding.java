/*
 * Fills eight fields of a CampaignsItemViewHolder from the item layout on construction, then sets
 * each back to null in unbind. card, ivCover, tvTitle, tvDescription and tvCampaignDates are bound
 * with a type check. startingSoon, pr and endingSoon are bound as plain View.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ui.widget.card.CampaignCardLayout;

import ht.spotlig.rakutenchk.R;

public final class CampaignsItemViewHolder_ViewBinding implements Unbinder {
  private CampaignsItemViewHolder target;

  public CampaignsItemViewHolder_ViewBinding(CampaignsItemViewHolder target, View source) {
    this.target = target;

    target.card = Utils.findRequiredViewAsType(source, R.id.card_message_item, "field 'card'", CampaignCardLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    // findRequiredView checks only that the id exists, so startingSoon, pr and endingSoon can be
    // any View subclass in the layout.
    target.startingSoon = Utils.findRequiredView(source, R.id.starting_soon, "field 'startingSoon'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pr = Utils.findRequiredView(source, R.id.pr, "field 'pr'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.endingSoon = Utils.findRequiredView(source, R.id.ending_soon, "field 'endingSoon'");
    target.tvCampaignDates = Utils.findRequiredViewAsType(source, R.id.tv_campaign_dates, "field 'tvCampaignDates'", TextView.class);
  }

  @Override
  public void unbind() {
    CampaignsItemViewHolder target = this.target;
    // unbind can run once per binding: target is cleared first, so a repeated call throws instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.ivCover = null;
    target.startingSoon = null;
    target.tvTitle = null;
    target.pr = null;
    target.tvDescription = null;
    target.endingSoon = null;
    target.tvCampaignDates = null;
  }
}
