/*
 * Fills one store row from a NearbyStore and routes its taps to the presenter. bind builds the
 * brand logo request on the logo view's context and sets the distance, name and check-in texts. It
 * then chooses the campaign label's state and finally attaches click listeners to the distance
 * text and the whole row. Both listeners pass the same store to the presenter.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.analytics.tracking.core.client.event.Tracker;
import d.h.b.u;
import d.h.b.y;

import app.client.common.util.TintUtils;
import app.client.main.lib.base.internal.util.ArgumentUtils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CampaignLabel;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

/**
 * Base class for store view holders
 */
public class BaseNearbyPlacesStoreCommonViewHolder extends BaseNearbyViewHolder {


    View storeItem;

    ImageView mIvBrandLogo;

    TextView mTvDistance;

    TextView mTvStoreName;

    TextView mTvCheckinLocation;

    TextView tvCampaignLabel;

    BaseNearbyPlacesStoreCommonViewHolder(View itemView, Tracker tracker) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final NearbyStore store, final NearbyPlacesListPresenter presenter,
                     boolean hasCampaignLabel) {

        // The logo URL goes through ArgumentUtils.normalizeUrl before the request is built, and
        // the request is given the brand logo placeholder drawable.
        y requestBuilder = u
                .a(mIvBrandLogo.getContext())
                .a(ArgumentUtils.normalizeUrl(store.getBrandLogoUrl()));
        requestBuilder.a(R.drawable.img_brand_logo_placeholder);
        requestBuilder.b();
        requestBuilder.a(mIvBrandLogo);

        mTvDistance.setText(store.getDistanceText());
        mTvStoreName.setText(store.getStoreName());
        mTvCheckinLocation.setText(store.getCheckinLocation());
        // There are three label states. With the flag off the label is GONE and takes no space.
        // With the flag on but no label, or empty label text, it is INVISIBLE and keeps its space.
        // Otherwise the text shows, and the parsed color is used for both the text and the
        // background tint.
        if (hasCampaignLabel) {
            CampaignLabel campaignLabel = store.getCampaignLabel();
            if (campaignLabel != null && !TextUtils.isEmpty(campaignLabel.getText())) {
                tvCampaignLabel.setText(campaignLabel.getText());
                int color = ArgumentUtils.parseColor(campaignLabel.getColor());
                tvCampaignLabel.setTextColor(color);
                TintUtils.tintBackground(tvCampaignLabel, color);
                tvCampaignLabel.setVisibility(View.VISIBLE);
            } else {
                tvCampaignLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            tvCampaignLabel.setVisibility(View.GONE);
        }

        // The listeners capture this store and presenter, and a later bind replaces them. A null
        // presenter turns both taps into no-ops.
        mTvDistance.setOnClickListener(v -> {
            if (presenter == null) {
                return;
            }
            presenter.onDistanceClicked(store);
        });

        storeItem.setOnClickListener(v -> {
            if (presenter == null) {
                return;
            }
            presenter.onStoreClicked(store);
        });
    }
}
