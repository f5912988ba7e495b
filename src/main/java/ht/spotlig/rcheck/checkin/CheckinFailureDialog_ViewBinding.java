/*
 * Fills the dialog's title and description-frame fields from its layout and routes the retry,
 * close and support-link clicks to its onClick, each through a debouncing listener; unbind
 * reverses all of it. The dialog creates this binding through ButterKnife.bind in onCreateView, so
 * the fields are set before it inflates the failure content into the frame.
 */
package ht.spotlig.rcheck.checkin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CheckinFailureDialog_ViewBinding implements Unbinder {
  private CheckinFailureDialog target;

  private View retryButton;

  private View closeButton;

  private View supportLink;

  public CheckinFailureDialog_ViewBinding(CheckinFailureDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.mTvCheckinFailureTitle = Utils.findRequiredViewAsType(source, R.id.tv_checkin_failure_title, "field 'mTvCheckinFailureTitle'", TextView.class);
    target.mCheckinFailureDescriptionFrame = Utils.findRequiredViewAsType(source, R.id.checkin_failure_description_frame, "field 'mCheckinFailureDescriptionFrame'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onClick'");
    retryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_support, "method 'onClick'");
    supportLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled. A second call throws.
    CheckinFailureDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding on to the destroyed view hierarchy.
    target.mTvCheckinFailureTitle = null;
    target.mCheckinFailureDescriptionFrame = null;

    retryButton.setOnClickListener(null);
    retryButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    supportLink.setOnClickListener(null);
    supportLink = null;
  }
}
