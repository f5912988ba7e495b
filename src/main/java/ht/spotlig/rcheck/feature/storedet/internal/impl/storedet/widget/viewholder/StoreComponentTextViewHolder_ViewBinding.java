/*
 * Binds the holder's text view by id and sets it back to null on unbind. The lookup is required,
 * so a missing or mistyped view fails when the binding is constructed.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentTextViewHolder_ViewBinding implements Unbinder {
  private StoreComponentTextViewHolder target;

  public StoreComponentTextViewHolder_ViewBinding(StoreComponentTextViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.store_component_text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreComponentTextViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
