/*
 * Assigns the dialog's OverHastyTimerTextView field from a Utils.c call on the source view and
 * routes taps on the close button to the dialog's onClick through a DebouncingOnClickListener.
 * unbind nulls that field, removes the listener and forgets the button. It throws if called again
 * once target has been cleared.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview.OverHastyTimerTextView;

public class CheckinOverhastyDialog_ViewBinding implements Unbinder {
  private CheckinOverhastyDialog target;

  private View btnCloseView;

  public CheckinOverhastyDialog_ViewBinding(CheckinOverhastyDialog target, View source) {
    this.target = target;

    View view;
    target.mTvCheckinOverhastyDescription = Utils.c(source, R.id.tv_checkin_overhasty_description, "field 'mTvCheckinOverhastyDescription'", OverHastyTimerTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvCheckinOverhastyDescription = null;

    // The listener calls the dialog captured at construction, so it has to be detached explicitly
    // to stop later taps reaching it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
