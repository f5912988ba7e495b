/*
 * Looks up the five views of the promotion block by id and stores them in the holder's
 * package-visible fields. Unbind nulls them once; a second call throws. The holder's constructor
 * calls ButterKnife.bind first, which runs this, so these fields are ready before it reads the
 * container background or sets the typeface.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStorePromotionViewHolder_ViewBinding implements Unbinder {
  private NearbyStorePromotionViewHolder target;

  public NearbyStorePromotionViewHolder_ViewBinding(
      NearbyStorePromotionViewHolder target, View source) {
    this.target = target;

    // container is a plain View with no type check; the holder only needs its background, which
    // must exist.
    target.container = Utils.findRequiredView(source, R.id.promotion_container, "field 'container'");
    target.mTvStoreStatus = Utils.findRequiredViewAsType(source, R.id.store_status, "field 'mTvStoreStatus'", TextView.class);
    target.mIvKindIcon = Utils.findRequiredViewAsType(source, R.id.iv_kind_icon, "field 'mIvKindIcon'", ImageView.class);
    target.mTvRewardLabel = Utils.findRequiredViewAsType(source, R.id.tv_reward_label, "field 'mTvRewardLabel'", TextView.class);
    target.mMultiPromotions = Utils.findRequiredViewAsType(source, R.id.multi_promotions, "field 'mMultiPromotions'", LinearLayout.class);
  }

  @Override public void unbind() {
    NearbyStorePromotionViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mTvStoreStatus = null;
    target.mIvKindIcon = null;
    target.mTvRewardLabel = null;
    target.mMultiPromotions = null;
  }
}
