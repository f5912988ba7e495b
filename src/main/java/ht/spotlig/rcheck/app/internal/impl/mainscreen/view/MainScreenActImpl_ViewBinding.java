/*
 * Wires a MainScreenActImpl to views inside a given root view. The constructor stores the toolbar,
 * content frame, bottom navigation, app bar, check-in button and notice stub in the target's
 * fields, and sends check-in clicks to the target. unbind reverses this by nulling those fields
 * and detaching the click listener, and it can run only once per instance.
 */
package ht.spotlig.rcheck.app.internal.impl.mainscreen.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import ht.spotlig.rakutenchk.R;

public class MainScreenActImpl_ViewBinding implements Unbinder {
  private MainScreenActImpl target;

  /**
   * Kept apart from the target's checkinBtn so that unbind can still detach the listener after it
   * has cleared the target's fields.
   */
  private View checkinButton;

  public MainScreenActImpl_ViewBinding(final MainScreenActImpl target, View source) {
    this.target = target;

    target.topToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'topToolbar'", Toolbar.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mainContent'", FrameLayout.class);
    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNav'", BottomNavigationView.class);
    target.mainAppBar = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'mainAppBar'", AppBarLayout.class);
    View view;
    // Looked up as a plain View because it feeds both the checkinBtn field and a click handler; if
    // the id is missing, the lookup throws with this description, which names both.
    view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'checkinBtn' and method 'onGlobalCheckin$RakutenCheck'");
    target.checkinBtn = view;
    checkinButton = view;
    // The debounced listener passes the clicked view on to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalCheckin$RakutenCheck(p0);
      }
    });
    target.vsNotice = Utils.findRequiredViewAsType(source, R.id.vs_notice, "field 'vsNotice'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MainScreenActImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topToolbar = null;
    target.mainContent = null;
    target.bottomNav = null;
    target.mainAppBar = null;
    target.checkinBtn = null;
    target.vsNotice = null;

    checkinButton.setOnClickListener(null);
    checkinButton = null;
  }
}
