/*
 * Connects NearbyStoreViewHolder to its card layout: the constructor assigns each of the eleven
 * bound fields from the source view using the matching id, and unbind clears the same eleven
 * fields after detaching the target.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStoreViewHolder_ViewBinding implements Unbinder {
    private NearbyStoreViewHolder target;

    public NearbyStoreViewHolder_ViewBinding(NearbyStoreViewHolder target, View source) {
        this.target = target;

        // mCard is typed as a plain View and found with findRequiredView, which matches its use in
        // bindStore for state and clicks only; every other field is requested with its widget
        // class.
        target.mCard = Utils.findRequiredView(source, R.id.card_store_item, "field 'mCard'");
        target.mHeadboardImg = Utils.b(source, R.id.headboard_img, "field 'mHeadboardImg'", ImageView.class);
        target.mIvKindIcon = Utils.b(source, R.id.iv_kind_icon, "field 'mIvKindIcon'", ImageView.class);
        target.mTvRewardLabel = Utils.b(source, R.id.tv_reward_label, "field 'mTvRewardLabel'", TextView.class);
        target.mIvBrandLogo = Utils.b(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
        target.mTvDistance = Utils.b(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        target.mTvBusinesshours = Utils.b(source, R.id.tv_businesshours, "field 'mTvBusinesshours'", TextView.class);
        target.mTvStoreName = Utils.b(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
        target.mTvCheckinLocation = Utils.b(source, R.id.tv_checkin_location, "field 'mTvCheckinLocation'", TextView.class);
        target.mTvBusinessHoursStatus = Utils.b(source, R.id.tv_businesshours_status, "field 'mTvBusinessHoursStatus'", TextView.class);
        // mMultiPromotions must be a LinearLayout, because bindStore sets its weightSum and fills
        // it with weighted children.
        target.mMultiPromotions = Utils.b(source, R.id.multi_promotions, "field 'mMultiPromotions'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NearbyStoreViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of nulling views
        // on a holder that was already released.
        this.target = null;

        target.mCard = null;
        target.mHeadboardImg = null;
        target.mIvKindIcon = null;
        target.mTvRewardLabel = null;
        target.mIvBrandLogo = null;
        target.mTvDistance = null;
        target.mTvBusinesshours = null;
        target.mTvStoreName = null;
        target.mTvCheckinLocation = null;
        target.mTvBusinessHoursStatus = null;
        target.mMultiPromotions = null;
    }
}
