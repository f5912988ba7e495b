/*
 * Binds the LinearLayout with id partner_point_list to the AccountPartnerController's renneViaList
 * field and nulls that field on unbind.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class AccountPartnerController_ViewBinding implements Unbinder {
  private AccountPartnerController target;

  public AccountPartnerController_ViewBinding(AccountPartnerController target, View source) {
    this.target = target;

    target.renneViaList = Utils.findRequiredViewAsType(source, R.id.partner_point_list, "field 'renneViaList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountPartnerController target = this.target;
    // The target reference is cleared before its field, so a repeat unbind call throws here
    // instead of running again on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renneViaList = null;
  }
}
