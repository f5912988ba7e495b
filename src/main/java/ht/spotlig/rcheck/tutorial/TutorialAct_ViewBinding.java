/*
 * Connects TutorialAct's views after inflation: each required view is looked up by id and cast to
 * its field type, and both buttons get debounced click listeners that call onSkip. unbind clears
 * those fields and listeners, and it may run only once.
 */
package ht.spotlig.rcheck.tutorial;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class TutorialAct_ViewBinding implements Unbinder {
  private TutorialAct target;

  /**
   * The button views are kept so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View skipButtonView;

  private View nextButtonView;

  public TutorialAct_ViewBinding(TutorialAct target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tutorial_pages, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'onSkip'");
    // castView fails if the view with this id is not a Button, and names the field in its message.
    target.mBtnSkip = Utils.castView(view, R.id.btn_skip, "field 'mBtnSkip'", Button.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip(p0);
      }
    });
    // Same handler as Skip; onSkip tells the two buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_nextordone, "field 'mBtnNextOrDone' and method 'onSkip'");
    target.mBtnNextOrDone = Utils.castView(view, R.id.btn_nextordone, "field 'mBtnNextOrDone'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip(p0);
      }
    });
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", com.viewpagerindicator.a_2.class);
  }

  @Override
  public void unbind() {
    TutorialAct target = this.target;
    // A second call to unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that a repeated unbind is detected.
    this.target = null;

    target.mViewPager = null;
    target.mBtnSkip = null;
    target.mBtnNextOrDone = null;
    target.mPageIndicator = null;

    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
