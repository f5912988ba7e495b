/*
 * Wires the close and go-to-store buttons of the dialog's view to its onClick and undoes that
 * wiring on unbind. The dialog obtains it through ButterKnife.bind.
 */
package ht.spotlig.rcheck.checkin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BeaconNotMatchDialog_ViewBinding implements Unbinder {
  private BeaconNotMatchDialog target;

  private View closeButton;

  private View gotoStoreButton;

  public BeaconNotMatchDialog_ViewBinding(BeaconNotMatchDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the text names the method for that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    closeButton = view;
    // The debouncing listener drops a click that follows right after another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gotostore, "method 'onClick'");
    gotoStoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    gotoStoreButton.setOnClickListener(null);
    gotoStoreButton = null;
  }
}
