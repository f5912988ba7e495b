/*
 * Binds the title text, Lottie animation and action button of an OnboardingTopFragmentImpl from a
 * source view, and nulls them again in unbind.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import ht.spotlig.rakutenchk.R;

public class OnboardingTopFragmentImpl_ViewBinding implements Unbinder {
  private OnboardingTopFragmentImpl target;

  public OnboardingTopFragmentImpl_ViewBinding(OnboardingTopFragmentImpl target, View source) {
    this.target = target;

    target.tvTtitle = Utils.c(source, R.id.tv_title, "field 'tvTtitle'", TextView.class);
    target.ivOnboardingImage = Utils.c(source, R.id.onboarding_content, "field 'ivOnboardingImage'", LottieAnimationView.class);
    target.btnOnboarding = Utils.c(source, R.id.btn_onboarding, "field 'btnOnboarding'", Button.class);
  }

  @Override
  public void unbind() {
    OnboardingTopFragmentImpl target = this.target;
    // Guarding on the stored target makes unbind one-shot: the first call nulls this.target below,
    // so a second call reaches this throw with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTtitle = null;
    target.ivOnboardingImage = null;
    target.btnOnboarding = null;
  }
}
