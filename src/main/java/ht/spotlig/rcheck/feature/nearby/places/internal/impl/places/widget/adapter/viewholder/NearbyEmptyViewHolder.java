/*
 * Shows the fixed empty-state row of the nearby list. bindEmpty puts a set image, title and info
 * text into the three bound views and takes no data from the caller.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.client.main.feature.nearby.places.internal.impl.places.widget.adapter.ViewType;

import ht.spotlig.rakutenchk.R;

/**
 * Holding element for empty state.
 */
public class NearbyEmptyViewHolder extends BaseNearbyViewHolder {

    public NearbyEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.EMPTY;
    }

    ImageView mIvImage;

    TextView mTvTitle;

    TextView mTvInfo;


    /**
     * bind empty
     */
    public void bindEmpty() {
        // The strings are read through the image view's context, so bindEmpty relies on the
        // ButterKnife binding done in the constructor.
        Context context = mIvImage.getContext();

        mIvImage.setImageResource(R.drawable.img_no_store);
        mTvTitle.setText(context.getString(R.string.empty_title_nearby));
        mTvInfo.setText(context.getString(R.string.empty_info_nearby));
    }
}
