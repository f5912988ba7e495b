/*
 * Assigns the activity's RecyclerView field from the inflated view tree on construction and clears
 * it on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.details;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BonusTicketsDetailsActImpl_ViewBinding implements Unbinder {

  private BonusTicketsDetailsActImpl target;

  public BonusTicketsDetailsActImpl_ViewBinding(BonusTicketsDetailsActImpl target, View source) {
    this.target = target;

    // Fails when the id is missing or is not a RecyclerView, and names the quoted field in that
    // error.
    target.mWBTDetailsComponents = Utils.findRequiredViewAsType(source, R.id.wbt_details_components, "field 'mWBTDetailsComponents'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BonusTicketsDetailsActImpl target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind call throw instead of silently repeating.
    this.target = null;

    target.mWBTDetailsComponents = null;
  }
}
