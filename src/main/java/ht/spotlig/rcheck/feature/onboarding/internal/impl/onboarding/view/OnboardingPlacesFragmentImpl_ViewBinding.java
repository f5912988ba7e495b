/*
 * Binds the title, subtitle and place list of an OnboardingPlacesFragmentImpl from a source view
 * and clears them in an unbind that works only once.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class OnboardingPlacesFragmentImpl_ViewBinding implements Unbinder {
  private OnboardingPlacesFragmentImpl target;

  public OnboardingPlacesFragmentImpl_ViewBinding(OnboardingPlacesFragmentImpl target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.c(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    // The onboarding_content id is bound here as a RecyclerView, while the detail and top bindings
    // bind the same id as a LottieAnimationView, so each fragment's own layout decides which view
    // type sits under that id.
    target.rvOnboardingPlaces = Utils.c(source, R.id.onboarding_content, "field 'rvOnboardingPlaces'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnboardingPlacesFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.rvOnboardingPlaces = null;
  }
}
