/*
 * Binds a StoreCampaignLabel's campaign label TextView by id and sets it back to null on unbind.
 * The lookup is required, so it fails if the view is missing or is not a TextView.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class StoreCampaignLabel_ViewBinding implements Unbinder {
  private StoreCampaignLabel target;

  public StoreCampaignLabel_ViewBinding(StoreCampaignLabel target, View source) {
    this.target = target;

    target.tvCampaignLabel = Utils.findRequiredViewAsType(source, R.id.tv_campaign_label, "field 'tvCampaignLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreCampaignLabel target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCampaignLabel = null;
  }
}
