/*
 * Connects the text and timestamp fields of a CyneTecEntryViewHolder to their views, and releases
 * them on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecEntryViewHolder_ViewBinding implements Unbinder {
  private CyneTecEntryViewHolder target;

  public CyneTecEntryViewHolder_ViewBinding(CyneTecEntryViewHolder target,
      View view) {
    this.target = target;

    // Both views are required; a layout without either id throws during construction and names the
    // missing field.
    target.mHistoryText = Utils.findRequiredViewAsType(view, R.id.history_text, "field 'mHistoryText'", TextView.class);
    target.mHistoryTimestamp = Utils.findRequiredViewAsType(view, R.id.history_timestamp, "field 'mHistoryTimestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    CyneTecEntryViewHolder target = this.target;
    // The target is cleared before its fields, so calling unbind again throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryText = null;
    target.mHistoryTimestamp = null;
  }
}
