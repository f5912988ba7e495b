/*
 * Binds the holder's container ViewGroup by id and sets it back to null on unbind. The lookup is
 * required, so it fails if the view is missing or is not a ViewGroup.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentSelectPointViewHolder_ViewBinding implements Unbinder {
  private StoreComponentSelectPointViewHolder target;

  public StoreComponentSelectPointViewHolder_ViewBinding(
      StoreComponentSelectPointViewHolder target, View source) {
    this.target = target;

    target.mSelectPointList = Utils.findRequiredViewAsType(source, R.id.selectpoint_list, "field 'mSelectPointList'",
        ViewGroup.class);
  }

  @Override
  public void unbind() {
    StoreComponentSelectPointViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectPointList = null;
  }
}
