/*
 * Shows a text component in the message details list: the constructor binds the tv_body view under
 * the row root, and bindText copies the component's text into it.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MessageComponentText;
import ht.spotlig.rcheck.internal.impl.ui.message.details.MessageDetailsViewType;

public class MessageDetailsTextViewHolder extends MessageDetailsBaseViewHolder {

  @BindView(R.id.tv_body)
  TextView mTvBody;

  @Override
  public MessageDetailsViewType getViewType() {
    return MessageDetailsViewType.TYPE_TEXT;
  }

  public void bindText(MessageComponentText component) {
    mTvBody.setText(component.getText());
  }

  public MessageDetailsTextViewHolder(View root) {
    super(root);
    // Runs after the base constructor, so mTvBody is set before any bindText call can reach it.
    ButterKnife.bind(this, root);
  }
}
