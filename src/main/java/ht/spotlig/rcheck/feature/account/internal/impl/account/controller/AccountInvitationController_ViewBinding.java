/*
 * Connects an AccountInvitationController to its layout. The constructor fills the code text and
 * SNS list fields, then attaches debounced click listeners that call onCopy and onOpenMoreInfo on
 * the target. Only this binding holds the two buttons; the target has no fields for them. That
 * makes unbind the place that clears their listeners, which it does after nulling the target's
 * fields.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class AccountInvitationController_ViewBinding implements Unbinder {
  private AccountInvitationController target;

  private View copyButton;

  private View moreInfoButton;

  public AccountInvitationController_ViewBinding(final AccountInvitationController target,
      View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.listSns = Utils.findRequiredViewAsType(source, R.id.list_sns, "field 'listSns'", LinearLayout.class);
    View view;
    // The description names only the method because this button has no field on the target; if the
    // id is absent, the lookup throws with this text.
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onCopy'");
    copyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_info, "method 'onOpenMoreInfo'");
    moreInfoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenMoreInfo();
      }
    });
  }

  @Override
  public void unbind() {
    AccountInvitationController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.listSns = null;

    copyButton.setOnClickListener(null);
    copyButton = null;
    moreInfoButton.setOnClickListener(null);
    moreInfoButton = null;
  }
}
