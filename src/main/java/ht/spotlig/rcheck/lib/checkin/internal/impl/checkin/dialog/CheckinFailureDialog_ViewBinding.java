/*
 * Connects a CheckinFailureDialog to its inflated layout. The constructor assigns the title,
 * label, description and image fields from Utils.c calls, then finds the retry, close and
 * support-link views and attaches DebouncingOnClickListeners that forward to the dialog's onClick.
 * unbind clears the target, nulls the four fields, removes the three listeners and drops the view
 * references. A second call throws because target is already null.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CheckinFailureDialog_ViewBinding implements Unbinder {
  private CheckinFailureDialog target;

  private View btnRetryView;

  private View btnCloseView;

  private View tvLinkSupportView;

  public CheckinFailureDialog_ViewBinding(CheckinFailureDialog target, View source) {
    this.target = target;

    View view;
    target.mTvCheckinFailureTitle = Utils.c(source, R.id.tv_checkin_failure_title, "field 'mTvCheckinFailureTitle'", TextView.class);
    target.tvCheckinFailureLabel = Utils.c(source, R.id.tv_checkin_failure_label, "field 'tvCheckinFailureLabel'", TextView.class);
    target.tvCheckinFailureDescription = Utils.c(source, R.id.tv_checkin_failure_description, "field 'tvCheckinFailureDescription'", TextView.class);
    target.ivCheckinFailureImage = Utils.c(source, R.id.iv_checkin_failure_image, "field 'ivCheckinFailureImage'", ImageView.class);
    // These views are found by id only, not by type, because the dialog's onClick takes a plain
    // View and switches on its id.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's target parameter, not the field, so clearing the field in unbind
        // does not stop this call; removing the listener does.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_support, "method 'onClick'");
    tvLinkSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the dialog reachable so its fields can be nulled after this.target is
    // cleared.
    CheckinFailureDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvCheckinFailureTitle = null;
    target.tvCheckinFailureLabel = null;
    target.tvCheckinFailureDescription = null;
    target.ivCheckinFailureImage = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    tvLinkSupportView.setOnClickListener(null);
    tvLinkSupportView = null;
  }
}
