/*
 * Fills the text and icon fields of a StoreClusterRenderer.MarkerViewHolder from an inflated
 * marker view, and clears them again in unbind; a second unbind throws IllegalStateException.
 */
package ht.spotlig.rcheck.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class StoreClusterRenderer$MarkerViewHolder_ViewBinding implements Unbinder {
  private StoreClusterRenderer.MarkerViewHolder target;

  public StoreClusterRenderer$MarkerViewHolder_ViewBinding(StoreClusterRenderer.MarkerViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.b(source, R.id.tv_reward_label, "field 'text'", TextView.class);
    target.icon = Utils.b(source, R.id.iv_store_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoreClusterRenderer.MarkerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the marker views.
    target.text = null;
    target.icon = null;
  }
}
