/*
 * Finds the tv_body TextView under the given root and assigns it to the text view holder's field;
 * unbind drops that reference again.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsTextViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsTextViewHolder target;

  public MessageDetailsTextViewHolder_ViewBinding(MessageDetailsTextViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view under it that is not a TextView, fails here with an exception naming
    // the field.
    target.mTvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'mTvBody'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailsTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBody = null;
  }
}
