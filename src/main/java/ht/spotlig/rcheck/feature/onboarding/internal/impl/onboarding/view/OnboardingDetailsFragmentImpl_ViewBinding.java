/*
 * Connects an OnboardingDetailsFragmentImpl to its pager, page indicator and button views when
 * constructed, and drops those references in unbind.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view;

import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

import me.relex.circleindicator.CircleIndicator3;

public class OnboardingDetailsFragmentImpl_ViewBinding implements Unbinder {
  private OnboardingDetailsFragmentImpl target;

  public OnboardingDetailsFragmentImpl_ViewBinding(OnboardingDetailsFragmentImpl target,
      View source) {
    this.target = target;

    target.vpOnboarding = Utils.c(source, R.id.vp_onboarding, "field 'vpOnboarding'", ViewPager2.class);
    target.pageIndicator = Utils.c(source, R.id.page_indicator, "field 'pageIndicator'", CircleIndicator3.class);
    target.btnOnboarding = Utils.c(source, R.id.btn_onboarding, "field 'btnOnboarding'", Button.class);
  }

  @Override
  public void unbind() {
    OnboardingDetailsFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that any later unbind call sees null and throws;
    // the local copy keeps the fragment reachable for the field resets below.
    this.target = null;

    target.vpOnboarding = null;
    target.pageIndicator = null;
    target.btnOnboarding = null;
  }
}
