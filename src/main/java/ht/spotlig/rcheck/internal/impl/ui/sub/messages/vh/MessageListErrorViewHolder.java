/*
 * Row holder for the error state. It reports ItemType.ERROR, and its retry button resets the list
 * presenter it was bound with.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.internal.impl.ui.sub.messages.ItemType;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;

public class MessageListErrorViewHolder extends MessageViewHolder {
	@BindView(R.id.btn_retry)
	Button mBtnRetry;
	
	@Override
	public ItemType getViewType() {
		return ItemType.ERROR;
	}
	
	public void bindRetryButton(final ListPresenter presenter)
	{
		// Each bind replaces the previous listener, so a recycled row always acts on the latest
		// presenter. With a null presenter the click does nothing.
		mBtnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != presenter)
					presenter.reset();
			}
		});
	}
	
	public MessageListErrorViewHolder(final View itemView) {
		super(itemView);
		
		ButterKnife.bind(this, itemView);
	}
}
