/*
 * Represents the ERROR row of the brand list: the constructor binds the retry button, and
 * bindRetry attaches a click listener that asks the presenter to retry.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import ht.spotlig.rcheck.internal.impl.ui.message.manager.MessageBrandViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;

public class MessageBrandErrorViewHolder extends MessageBrandViewHolder {

  @BindView(R.id.btn_retry)
  Button mBtnRetry;

  @Override
  public MessageBrandViewType getViewType() {
    return MessageBrandViewType.ERROR;
  }

  public MessageBrandErrorViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
  }

  public void bindRetry(final MessageBrandsManagerPresenter presenter) {
    mBtnRetry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The presenter captured at bind time may be null, and a click then does nothing. Each
        // bindRetry call replaces the previous listener.
        if (presenter != null) {
          presenter.retry();
        }
      }
    });
  }
}
