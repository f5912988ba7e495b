/*
 * Fills the text and icon fields of a StoreClusterRenderer.MarkerViewHolder from a source view by
 * their layout ids, and a() later clears both fields again.
 */
package ht.spotlig.rcheck.feature.map.internal.map.cluster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import ht.spotlig.rakutenchk.R;

public final class StoreClusterRenderer$MarkerViewHolder_ViewBinding implements Unbinder {
  private StoreClusterRenderer.MarkerViewHolder target;

  public StoreClusterRenderer$MarkerViewHolder_ViewBinding(StoreClusterRenderer.MarkerViewHolder target,
      View source) {
    this.target = target;

    target.text = c_2.c(source, R.id.tv_reward_label, "field 'text'", TextView.class);
    target.icon = c_2.c(source, R.id.iv_store_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void a() {
    StoreClusterRenderer.MarkerViewHolder target = this.target;
    // A second a() call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
  }
}
