/*
 * Connects and disconnects the button field of StoreComponentButtonViewHolder. The constructor
 * looks up the required button by id and assigns it, and unbind clears both that field and the
 * held target.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentButtonViewHolder_ViewBinding implements Unbinder {
  private StoreComponentButtonViewHolder target;

  public StoreComponentButtonViewHolder_ViewBinding(StoreComponentButtonViewHolder target,
      View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.store_component_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    StoreComponentButtonViewHolder target = this.target;
    // Since target is nulled on the first call, any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
