/*
 * Connects and disconnects the partner-list container of StoreComponentSelectPointViewHolder. The
 * constructor looks up the ViewGroup by id with the required type, and unbind clears that field
 * and the held target.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class StoreComponentSelectPointViewHolder_ViewBinding implements Unbinder {
  private StoreComponentSelectPointViewHolder target;

  public StoreComponentSelectPointViewHolder_ViewBinding(StoreComponentSelectPointViewHolder target,
      View source) {
    this.target = target;

    target.mSelectPointList = Utils.findRequiredViewAsType(source, R.id.selectpoint_list, "field 'mSelectPointList'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StoreComponentSelectPointViewHolder target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectPointList = null;
  }
}
