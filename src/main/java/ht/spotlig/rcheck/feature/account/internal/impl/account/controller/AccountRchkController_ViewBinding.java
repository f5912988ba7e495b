/*
 * Binds an AccountRchkController to its layout by filling three point TextViews (current month,
 * previous month and total). Clicks on the points history button go to onOpenPointsHistory. The
 * button reference lives only in this binding, so unbind must run to detach its listener. unbind
 * nulls the target reference first, then the three fields, and then the listener.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class AccountRchkController_ViewBinding implements Unbinder {
  private AccountRchkController target;

  private View pointsHistoryButton;

  public AccountRchkController_ViewBinding(final AccountRchkController target, View source) {
    this.target = target;

    target.tvCurrentMonthPoints = Utils.findRequiredViewAsType(source, R.id.tv_rchk_current_month_points, "field 'tvCurrentMonthPoints'", TextView.class);
    target.tvPreviousMonthPoints = Utils.findRequiredViewAsType(source, R.id.tv_rchk_previous_month_points, "field 'tvPreviousMonthPoints'", TextView.class);
    target.tvTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_rchk_total_points, "field 'tvTotalPoints'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_points_history, "method 'onOpenPointsHistory'");
    pointsHistoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPointsHistory();
      }
    });
  }

  @Override
  public void unbind() {
    AccountRchkController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentMonthPoints = null;
    target.tvPreviousMonthPoints = null;
    target.tvTotalPoints = null;

    // Detaching the listener drops the anonymous class's reference to the target, which it
    // captured through the final constructor parameter.
    pointsHistoryButton.setOnClickListener(null);
    pointsHistoryButton = null;
  }
}
