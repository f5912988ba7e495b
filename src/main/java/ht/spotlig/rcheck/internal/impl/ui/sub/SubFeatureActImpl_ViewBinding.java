/*
 * Extends the main-screen binding to assign SubFeatureActImpl's app bar, content frame, footer
 * frame and checkin button from the root view, and wires the button to onGlobalCheckin through a
 * debouncing listener. unbind clears these fields and the listener, then lets the parent release
 * its own bindings.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.MainScreenActImpl_ViewBinding;

/**
 * Sub feature activity's view binding.
 */
public class SubFeatureActImpl_ViewBinding extends MainScreenActImpl_ViewBinding {
  private SubFeatureActImpl target;

  /**
   * Kept apart from the target so unbind can still detach the click listener after the target
   * reference is cleared.
   */
  private View checkinView;

  public SubFeatureActImpl_ViewBinding(final SubFeatureActImpl target, final View source) {
    // The parent binding assigns its fields first, before the ones declared here.
    super(target, source);
    this.target = target;

    // main content
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mMainContent'", FrameLayout.class);

    // footer content
    target.mFooterContent = Utils.findRequiredViewAsType(source, R.id.footer_frame, "field 'mFooterContent'", FrameLayout.class);

    final View view = Utils.findRequiredView(source, R.id.btn_checkin, "field 'mCheckinBtn' and method 'onGlobalCheckin'");
    target.mCheckinBtn = view;
    this.checkinView = view;
    // DebouncingOnClickListener ignores further clicks that come in quick succession, so a double
    // tap starts one checkin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        target.onGlobalCheckin(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    final SubFeatureActImpl target = this.target;
    if (null == target) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing the target first makes a second unbind call throw at the check above.
    this.target = null;

    target.mAppBarLayout = null;
    target.mMainContent = null;
    target.mFooterContent = null;

    target.mCheckinBtn = null;
    this.checkinView.setOnClickListener(null);
    this.checkinView = null;

    // The parent unbinds last, in reverse order of the constructor.
    super.unbind();
  }
}
