/*
 * Connects and disconnects the TextView of StoreComponentTextViewHolder. The constructor looks it
 * up by id, and unbind clears that field and the held target.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentTextViewHolder_ViewBinding implements Unbinder {
  private StoreComponentTextViewHolder target;

  public StoreComponentTextViewHolder_ViewBinding(StoreComponentTextViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.store_component_text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreComponentTextViewHolder target = this.target;
    // A second unbind throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
