package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.internal.impl.ui.sub.messages.ItemType;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageListPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;

public class MessageListLoadMoreViewHolder extends MessageViewHolder {
	@BindView(R.id.pb_loading)
	ProgressBar mPbLoading;
	@BindView(R.id.tv_no_more_to_load)
	TextView mTvAllLoaded;
	
	@Override
	public ItemType getViewType() {
		return ItemType.LOAD_MORE;
	}
	
	/**
	 * Binding has side effects. While the presenter can load more and this is not a
	 * pull-to-refresh, it loads more and logs a LoadMore start. The spinner shows only for
	 * pull-to-refresh. When nothing more can be loaded, or with a null presenter, the "all loaded"
	 * text shows instead.
	 */
	public void bindLoadMoreState(final boolean pullToRefresh, final MessageListPresenter presenter) {
		if (null != presenter && presenter.canLoadMore()) {
			
			if (!pullToRefresh) {
				presenter.loadMore();
				
				Analytics.track(Analytics.Screen.SUB_MESSAGES,
						Analytics.EventCategory.UI, Analytics.Action.START, "LoadMore");
			}
			
			mPbLoading.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
			mTvAllLoaded.setVisibility(View.GONE);
		} else {
			mPbLoading.setVisibility(View.GONE);
			mTvAllLoaded.setVisibility(View.VISIBLE);
		}
	}
	
	public MessageListLoadMoreViewHolder(final View itemView) {
		super(itemView);
		
		ButterKnife.bind(this, itemView);
	}
}
