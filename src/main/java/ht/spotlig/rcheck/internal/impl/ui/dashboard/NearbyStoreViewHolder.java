/*
 * Row holder for the nearby stores list: bind writes a NearbyStore's name and distance into the
 * row and sends taps to the presenter wrapped in a NearbyStoreEvent.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoreEvent;

class NearbyStoreViewHolder extends RecyclerView.ViewHolder {

    @BindView
    View mNearbyStoreItem;

    @BindView
    ImageView mIvStoreLogo;

    @BindView
    TextView mTvStoreName;

    @BindView
    TextView mTvDistance;

    void bind(String imageBaseUrl, NearbyStore nearbyStore, DashboardPresenter presenter) {
        // With no logo URL, nothing is set on mIvStoreLogo, so a recycled row keeps whatever image
        // it last showed, unlike the featured-event holder, which clears it.
        if (!TextUtils.isEmpty(nearbyStore.getLogoUrl())) {
            u.a(mIvStoreLogo.getContext())
                    .a(AppUtils.resolveImageUrl(imageBaseUrl, nearbyStore.getLogoUrl())).a().a(mIvStoreLogo);
        }
        mTvStoreName.setText(nearbyStore.getName());
        mTvDistance.setText(nearbyStore.getDistance());
        // A listener is set for every store and replaced on each bind; it does nothing when
        // presenter is null.
        mNearbyStoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.onMenuItemSelected(new NearbyStoreEvent(nearbyStore));
                }
            }
        });
    }

    NearbyStoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
