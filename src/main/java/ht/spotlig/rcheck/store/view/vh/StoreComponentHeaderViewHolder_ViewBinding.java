/*
 * Connects and disconnects the header TextView of StoreComponentHeaderViewHolder. The constructor
 * looks it up by id, and unbind clears the field and the held target.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentHeaderViewHolder_ViewBinding implements Unbinder {
  private StoreComponentHeaderViewHolder target;

  public StoreComponentHeaderViewHolder_ViewBinding(StoreComponentHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.store_component_header, "field 'mHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreComponentHeaderViewHolder target = this.target;
    // A repeated unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
  }
}
