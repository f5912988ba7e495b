/*
 * Looks up the description TextView in the given view, assigns it to the holder's field, and
 * clears that field on unbind.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.adapter.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class WelvoDexPagerViewHolder_ViewBinding implements Unbinder {

  private WelvoDexPagerViewHolder target;

  public WelvoDexPagerViewHolder_ViewBinding(WelvoDexPagerViewHolder target, View view) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'tvDescription'",
        TextView.class);
  }

  @Override public void unbind() {
    WelvoDexPagerViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.tvDescription = null;
  }
}
