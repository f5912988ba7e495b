/*
 * Holds one OnboardingDetailFragmentImpl and fills its title, subtitle and Lottie animation fields
 * from a source view when constructed, then empties them in unbind. Construction and unbind form a
 * pair: unbind can run once per instance, and a second call throws.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import ht.spotlig.rakutenchk.R;

public class OnboardingDetailFragmentImpl_ViewBinding implements Unbinder {
  private OnboardingDetailFragmentImpl target;

  public OnboardingDetailFragmentImpl_ViewBinding(OnboardingDetailFragmentImpl target,
      View source) {
    this.target = target;

    target.tvTtitle = Utils.c(source, R.id.tv_title, "field 'tvTtitle'", TextView.class);
    target.tvSubTitle = Utils.c(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivOnboardingImage = Utils.c(source, R.id.onboarding_content, "field 'ivOnboardingImage'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    OnboardingDetailFragmentImpl target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of quietly
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTtitle = null;
    target.tvSubTitle = null;
    target.ivOnboardingImage = null;
  }
}
