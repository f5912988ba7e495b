/*
 * Binds the holder's Button field by id and sets it back to null on unbind. The lookup is
 * required, so it fails if the view is missing or is not a Button.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentButtonViewHolder_ViewBinding implements Unbinder {
  private StoreComponentButtonViewHolder target;

  public StoreComponentButtonViewHolder_ViewBinding(StoreComponentButtonViewHolder target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.store_component_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    StoreComponentButtonViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
