/*
 * Binds the checkout button from source into EvnoRaMediatorImpl.btnCheckout on construction and
 * clears it in unbind, which may run only once.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.util;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class EvnoRaMediatorImpl_ViewBinding implements Unbinder {
  private EvnoRaMediatorImpl target;

  public EvnoRaMediatorImpl_ViewBinding(EvnoRaMediatorImpl target, View source) {
    this.target = target;

    target.btnCheckout = Utils.findRequiredViewAsType(source, R.id.checkout_btn, "field 'btnCheckout'", Button.class);
  }

  @Override
  public void unbind() {
    EvnoRaMediatorImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckout = null;
  }
}
