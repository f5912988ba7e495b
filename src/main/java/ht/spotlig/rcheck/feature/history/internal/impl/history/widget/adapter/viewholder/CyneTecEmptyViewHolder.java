/*
 * A list row for the empty state: it holds an image, a title and an info view, reports EMPTY as
 * its view type, and can be cut down to the title alone.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.checkin.core.feature.history.internal.impl.history.widget.adapter.CheckinViewType;

public class CyneTecEmptyViewHolder extends BaseCheckinViewHolder {
    ImageView mIvImage;
    TextView mTvTitle;
    TextView mTvInfo;

    public CyneTecEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public CheckinViewType getViewType() {
        return CheckinViewType.EMPTY;
    }

    public void showEmptyState() {
        // GONE rather than INVISIBLE, so the hidden image and info take no space and the title
        // stands alone.
        mIvImage.setVisibility(View.GONE);
        mTvInfo.setVisibility(View.GONE);
    }
}
