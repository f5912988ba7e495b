/*
 * Fills the EMPTY-type row of the brand list: the constructor binds the image, title and info
 * views, and bindEmpty sets them to a fixed image and two fixed string resources.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandViewType;

public class MessageBrandEmptyViewHolder extends MessageBrandViewHolder {

    @BindView(R.id.iv_empty_image)
    ImageView mIvImage;

    @BindView(R.id.tv_empty_title)
    TextView mTvTitle;

    @BindView(R.id.tv_empty_info)
    TextView mTvInfo;

    @Override
    public MessageBrandViewType getViewType() {
        return MessageBrandViewType.EMPTY;
    }

    public MessageBrandEmptyViewHolder(View root) {
        super(root);
        ButterKnife.bind(this, root);
    }

    public void bindEmpty() {
        // The context is taken from the image view, so the strings resolve against the row's own
        // resources without a separate Context parameter.
        final Context context = mIvImage.getContext();
        mIvImage.setImageResource(R.drawable.img_no_sender);
        mTvTitle.setText(context.getString(R.string.empty_title_brands));
        mTvInfo.setText(context.getString(R.string.empty_info_brands));
    }
}
