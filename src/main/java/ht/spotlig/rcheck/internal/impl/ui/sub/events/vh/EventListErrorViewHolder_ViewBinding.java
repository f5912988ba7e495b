/*
 * Sets the error holder's retry button field from the view with its id, and unbind clears it and
 * the holder reference, refusing a second unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EventListErrorViewHolder_ViewBinding implements Unbinder {
  private EventListErrorViewHolder target;

  public EventListErrorViewHolder_ViewBinding(EventListErrorViewHolder target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name if the row has no Button with this id.
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    EventListErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}
