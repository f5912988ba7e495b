/*
 * A view holder for the not-found state: showNotFound shows the no-message image and the not-found
 * title, and hides the info line.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentType;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsNotFoundViewHolder extends ComponentViewHolder {

    ImageView mIvImage;
    TextView mTvTitle;
    TextView mTvInfo;

    public MessageDetailsNotFoundViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The image and title are set each time, but the info text is only hidden, never filled, so
     * whatever text it held stays unseen.
     */
    public void showNotFound() {
        Context context = mIvImage.getContext();
        mIvImage.setImageResource(R.drawable.img_no_message);
        mTvTitle.setText(context.getString(R.string.ongoing_message_not_found));
        mTvInfo.setVisibility(View.GONE);
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.NOT_FOUND;
    }
}
