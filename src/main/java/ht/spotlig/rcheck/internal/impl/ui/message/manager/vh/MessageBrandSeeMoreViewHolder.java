/*
 * Drives the LOAD_MORE row at the end of the brand list: binding it shows a spinner while the
 * presenter can load more, and it may start loading the next page.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;

public class MessageBrandSeeMoreViewHolder extends MessageBrandViewHolder {

  @BindView(R.id.pb_loading)
  ProgressBar mPbLoading;

  @BindView(R.id.tv_no_more_to_load)
  TextView mTvAllLoaded;

  @Override
  public MessageBrandViewType getViewType() {
    return MessageBrandViewType.LOAD_MORE;
  }

  public MessageBrandSeeMoreViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
    // The all-loaded label is hidden once here; bindLoading changes only the spinner.
    mTvAllLoaded.setVisibility(View.GONE);
  }

  public void bindLoading(boolean empty, MessageBrandsManagerPresenter presenter) {
    if (presenter != null && presenter.canLoadMore()) {
      // With empty set to true, the spinner shows but no load starts; with no presenter, or
      // nothing more to load, the spinner is hidden instead.
      if (!empty) {
        presenter.loadMore();
      }
      mPbLoading.setVisibility(View.VISIBLE);
    } else {
      mPbLoading.setVisibility(View.GONE);
    }
  }

}
