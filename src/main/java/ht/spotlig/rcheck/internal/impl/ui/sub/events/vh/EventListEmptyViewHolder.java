/*
 * Holds the row shown when the event list has no items: showEmpty puts a fixed image and the
 * events empty title and info text from resources into three views bound by ButterKnife in the
 * constructor.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;

public class EventListEmptyViewHolder extends BaseEventViewHolder {

    @BindView(R.id.iv_empty_image)
    ImageView mIvImage;

    @BindView(R.id.tv_empty_title)
    TextView mTvTitle;

    @BindView(R.id.tv_empty_info)
    TextView mTvInfo;

    @Override
    public EventViewType getViewType() {
        return EventViewType.EMPTY;
    }

    /**
     * The context comes from the image view, so the bound views must exist before this runs.
     */
    public void showEmpty() {

        Context context = mIvImage.getContext();
        mIvImage.setImageResource(R.drawable.img_no_event);
        mTvTitle.setText(context.getString(R.string.empty_title_events));
        mTvInfo.setText(context.getString(R.string.empty_info_events));
    }

    public EventListEmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
