/*
 * Attaches an AccountRakutenController to its layout. The points container, three point TextViews
 * and the relogin container go into the target's fields. Two buttons get debounced listeners that
 * call the target's point club and relogin handlers, and only this binding keeps those button
 * references. unbind first nulls the target reference, then the five fields, and finally detaches
 * both listeners through the kept views.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class AccountRakutenController_ViewBinding implements Unbinder {
  private AccountRakutenController target;

  private View pointClubButton;

  private View reloginButton;

  public AccountRakutenController_ViewBinding(final AccountRakutenController target, View source) {
    this.target = target;

    // Both containers use the untyped lookup, so no type check applies beyond View; a missing id
    // still throws with this description.
    target.containerPoints = Utils.findRequiredView(source, R.id.points_container, "field 'containerPoints'");
    target.tvTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_rakuten_total_points, "field 'tvTotalPoints'", TextView.class);
    target.tvLimitedTimePoints = Utils.findRequiredViewAsType(source, R.id.tv_rakuten_limited_time_points, "field 'tvLimitedTimePoints'", TextView.class);
    target.tvPendingPoints = Utils.findRequiredViewAsType(source, R.id.tv_rakuten_pending_points, "field 'tvPendingPoints'", TextView.class);
    target.containerRelogin = Utils.findRequiredView(source, R.id.relogin_container, "field 'containerRelogin'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_rakuten_point_club, "method 'onOpenRakutenPointClub'");
    pointClubButton = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a burst of rapid taps calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenRakutenPointClub();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relogin, "method 'onRelogin'");
    reloginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelogin();
      }
    });
  }

  @Override
  public void unbind() {
    AccountRakutenController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerPoints = null;
    target.tvTotalPoints = null;
    target.tvLimitedTimePoints = null;
    target.tvPendingPoints = null;
    target.containerRelogin = null;

    pointClubButton.setOnClickListener(null);
    pointClubButton = null;
    reloginButton.setOnClickListener(null);
    reloginButton = null;
  }
}
