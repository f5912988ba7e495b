/*
 * Wraps a view tree the caller has already built and exposes its LottieAnimationView with the id
 * onboarding_content. bind is the only factory, so callers inflate the layout themselves and pass
 * its root in.
 */
package app.binding;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class OnboardingContentBinding implements ViewBinding {
  /**
   * Plain View, and bind casts nothing, so a root of any type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView content;

  private OnboardingContentBinding(@NonNull View rootView,
      @NonNull LottieAnimationView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboarding_content;
      LottieAnimationView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new OnboardingContentBinding(rootView, content);
    }
    // Reached only when onboarding_content is absent, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
