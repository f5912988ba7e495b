/*
 * Row holder for the empty state of the message list. It shows a fixed image, title and info text,
 * and reports ItemType.EMPTY so the adapter can pair it with its layout.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.messages.ItemType;

public class MessageListEmptyViewHolder extends MessageViewHolder {
	@BindView(R.id.iv_empty_image)
	ImageView mIvImage;
	@BindView(R.id.tv_empty_title)
	TextView mTvTitle;
	@BindView(R.id.tv_empty_info)
	TextView mTvInfo;
	
	@Override
	public ItemType getViewType() {
		return ItemType.EMPTY;
	}
	
	public void bindContent()
	{
		// The context comes from a bound view so the strings resolve against the row's resources.
		// The row shows the same fixed content on every bind and needs no data.
		final Context context = mIvImage.getContext();
		
		mIvImage.setImageResource(R.drawable.img_no_message);
		mTvTitle.setText(context.getString(R.string.empty_title_messages));
		mTvInfo.setText(context.getString(R.string.empty_info_messages));
	}
	
	public MessageListEmptyViewHolder(final View itemView) {
		super(itemView);
		
		ButterKnife.bind(this, itemView);
	}
}
