/*
 * View holder for the nearby list's empty state, reporting the EMPTY view type; its three views
 * are bound at construction, and bindEmptyState then fills them with the fixed no-store image,
 * title and info text.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyViewType;

/**
 * Provide a view holder for Nearby Tickets not found.
 */
public class NearbyEmptyViewHolder extends BaseNearbyViewHolder {

    @BindView
    ImageView mIvImage;

    @BindView
    TextView mTvTitle;

    @BindView
    TextView mTvInfo;

    @Override
    public NearbyViewType getViewType() {
        return NearbyViewType.EMPTY;
    }

    public void bindEmptyState() {
        // Any bound view's context would do; the image view's context is used to resolve both
        // strings.
        Context context = mIvImage.getContext();
        mIvImage.setImageResource(R.drawable.img_no_store);
        mTvTitle.setText(context.getString(R.string.empty_title_nearby));
        mTvInfo.setText(context.getString(R.string.empty_info_nearby));
    }

    public NearbyEmptyViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

}
