/*
 * View holder for the not-found row; bindEmptyState fills its three empty-state views with the
 * no-message image and the not-found title.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;

public class MessageDetailsNotFoundViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.iv_empty_image) ImageView mIvImage;
  @BindView(R.id.tv_empty_title) TextView mTvTitle;
  @BindView(R.id.tv_empty_info) TextView mTvInfo;

  public void bindEmptyState() {
    Context context = mIvImage.getContext();
    mIvImage.setImageResource(R.drawable.img_no_message);
    mTvTitle.setText(context.getString(R.string.ongoing_message_not_found));
    // The info line is hidden, so only the image and the title remain.
    mTvInfo.setVisibility(View.GONE);
  }

  public MessageDetailsNotFoundViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.NOT_FOUND;
  }
}
