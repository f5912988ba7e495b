/*
 * Wires the close and go-to-store buttons of a BeaconNotMatchDialog to its onClick, using
 * ButterKnife's DebouncingOnClickListener so taps arriving together are not all delivered.
 * References to both buttons are kept so that unbind can remove the listeners. unbind may run
 * once; after it, target is null and a further call throws.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BeaconNotMatchDialog_ViewBinding implements Unbinder {
  private BeaconNotMatchDialog target;

  private View btnCloseView;

  private View btnGotostoreView;

  public BeaconNotMatchDialog_ViewBinding(BeaconNotMatchDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gotostore, "method 'onClick'");
    btnGotostoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // The listeners call the dialog passed to the constructor, not the cleared field, so they must
    // be removed to stop later taps reaching it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnGotostoreView.setOnClickListener(null);
    btnGotostoreView = null;
  }
}
