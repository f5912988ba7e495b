/*
 * Binds the TextView with id sns_item to the SnsAppIconViewHolder's snsItem field and clears it on
 * unbind. A second unbind call throws, because the first call sets the target reference to null.
 */
package ht.spotlig.rcheck.feature.account.internal.account.share;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class SnsAppIconViewHolder_ViewBinding implements Unbinder {
  private SnsAppIconViewHolder target;

  public SnsAppIconViewHolder_ViewBinding(SnsAppIconViewHolder target, View source) {
    this.target = target;

    target.snsItem = Utils.findRequiredViewAsType(source, R.id.sns_item, "field 'snsItem'", TextView.class);
  }

  @Override
  public void unbind() {
    SnsAppIconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snsItem = null;
  }
}
