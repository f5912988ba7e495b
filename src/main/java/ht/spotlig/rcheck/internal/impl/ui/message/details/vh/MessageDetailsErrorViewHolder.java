/*
 * View holder for the error row of the details list; when the layout has btn_retry, a tap on it
 * calls the presenter's finishScreen.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.OngoingMessageDetailsPresenter;

public class MessageDetailsErrorViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.btn_retry) Button mBtnRetry;

  public void bindPresenter(final OngoingMessageDetailsPresenter presenter) {
    // mBtnRetry is bound as optional and may be null, in which case no listener is set.
    if (mBtnRetry != null) {
      mBtnRetry.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // A null presenter turns the tap into a no-op.
              if (presenter != null) {
                presenter.finishScreen();
              }
            }
          });
    }
  }

  public MessageDetailsErrorViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.ERROR;
  }
}
