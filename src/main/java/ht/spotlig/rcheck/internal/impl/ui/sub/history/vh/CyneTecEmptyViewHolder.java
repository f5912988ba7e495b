/*
 * Holds the row shown when there is nothing to list: an image, a title and an info text bound from
 * the item view.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.internal.impl.ui.sub.history.ViewType;

public class CyneTecEmptyViewHolder extends BaseViewHolder {

    @BindView
    ImageView mIvImage;
    @BindView
    TextView mTvTitle;
    @BindView
    TextView mTvInfo;

    @Override
    public ViewType getViewType() {
        return ViewType.EMPTY;
    }

    /**
     * Hides the image and the info text but leaves the title visible, so the row stays in the list
     * with reduced content.
     */
    public void hideEmptyState() {
        mIvImage.setVisibility(View.GONE);
        mTvInfo.setVisibility(View.GONE);
    }

    public CyneTecEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
