/*
 * Sets the dialog's timer text view field and routes close clicks to its onClick through a
 * debouncing listener. unbind clears both and throws if called twice.
 */
package ht.spotlig.rcheck.checkin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CheckinOverhastyDialog_ViewBinding implements Unbinder {
  private CheckinOverhastyDialog target;

  private View closeButton;

  public CheckinOverhastyDialog_ViewBinding(CheckinOverhastyDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view is not an OverHastyTimerTextView.
    target.mTvCheckinOverhastyDescription = Utils.findRequiredViewAsType(source, R.id.tv_checkin_overhasty_description, "field 'mTvCheckinOverhastyDescription'", OverHastyTimerTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CheckinOverhastyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the field keeps the fragment from pointing into a destroyed view.
    target.mTvCheckinOverhastyDescription = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
