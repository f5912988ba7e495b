/*
 * Row holder for the featured events list: the constructor binds its views with ButterKnife, and
 * bind fills one row from a FeaturedEvent and routes taps to the DashboardPresenter.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.FeaturedEvent;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;

class FeaturedEventViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.featured_event_item)
    View mFeaturedEvent;

    @BindView(R.id.iv_featured_event_cover)
    ImageView mIvFeaturedEventCover;

    void bind(String imageBaseUrl, FeaturedEvent featuredEvent, DashboardPresenter
            presenter) {
        // An empty or null image URL clears the drawable, so a recycled row never keeps the
        // previous event's cover.
        if (!TextUtils.isEmpty(featuredEvent.getImageUrl())) {
            u.a(mIvFeaturedEventCover.getContext())
                    .a(AppUtils.resolveImageUrl(imageBaseUrl, featuredEvent.getImageUrl())).a(mIvFeaturedEventCover);
        } else {
            mIvFeaturedEventCover.setImageDrawable(null);
        }
        // Without an action URL the listener is removed, so a recycled row cannot fire the
        // previous event's click.
        if (TextUtils.isEmpty(featuredEvent.getActionUrl())) {
            mFeaturedEvent.setOnClickListener(null);
        } else {
            mFeaturedEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null presenter makes the tap a no-op.
                    if (presenter != null) {
                        presenter.onFeaturedEventClick(featuredEvent);
                    }
                }
            });
        }
    }

    FeaturedEventViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
