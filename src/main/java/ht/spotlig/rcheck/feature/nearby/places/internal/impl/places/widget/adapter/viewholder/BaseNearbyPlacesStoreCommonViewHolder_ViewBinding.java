/*
 * Connects the six view fields of BaseNearbyPlacesStoreCommonViewHolder to their layout ids in the
 * source view, and releases them on unbind. Subclass bindings such as
 * NearbyStoreListViewHolder_ViewBinding call this constructor first and this unbind last. The
 * inherited fields are therefore set before, and cleared after, the subclass's own.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BaseNearbyPlacesStoreCommonViewHolder_ViewBinding implements Unbinder {
  private BaseNearbyPlacesStoreCommonViewHolder target;

  public BaseNearbyPlacesStoreCommonViewHolder_ViewBinding(
      BaseNearbyPlacesStoreCommonViewHolder target, View source) {
    this.target = target;

    // storeItem stays a plain View, because the holder only sets a click listener on it.
    target.storeItem = Utils.findRequiredView(source, R.id.store_item, "field 'storeItem'");
    target.mIvBrandLogo = Utils.c(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
    target.mTvDistance = Utils.c(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvStoreName = Utils.c(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mTvCheckinLocation = Utils.c(source, R.id.tv_checkin_location, "field 'mTvCheckinLocation'", TextView.class);
    target.tvCampaignLabel = Utils.c(source, R.id.tv_campaign_label, "field 'tvCampaignLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseNearbyPlacesStoreCommonViewHolder target = this.target;
    // unbind is valid once: the target reference is dropped here, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeItem = null;
    target.mIvBrandLogo = null;
    target.mTvDistance = null;
    target.mTvStoreName = null;
    target.mTvCheckinLocation = null;
    target.tvCampaignLabel = null;
  }
}
