/*
 * Unbinder for MessageDetailsSentDateViewHolder: requires tv_sent_date at construction and nulls
 * it on unbind, which may run only once.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsSentDateViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsSentDateViewHolder target;

  public MessageDetailsSentDateViewHolder_ViewBinding(MessageDetailsSentDateViewHolder target,
      View source) {
    this.target = target;

    target.mTvSentDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sent_date, "field 'mTvSentDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailsSentDateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSentDate = null;
  }
}
