/*
 * Binds the onboarding_top_frg layout, whose root is a ConstraintLayout. inflate builds the tree
 * and bind finds a Button, a LottieAnimationView and a title TextView, storing them in final
 * fields. Lookups run in a fixed order, and the first failure throws a NullPointerException naming
 * the missing id; otherwise an immutable binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ht.spotlig.rakutenchk.R;

public final class OnboardingTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final LottieAnimationView onboardingAnimation;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private OnboardingTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button onboardingButton, @NonNull LottieAnimationView onboardingAnimation,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.onboardingButton = onboardingButton;
    this.onboardingAnimation = onboardingAnimation;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a true attachToParent is handled by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.onboarding_top_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTopBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // id is set before each lookup so that a break leaves it naming the view that was missing.
    missingId: {
      id = R.id.btn_onboarding;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.onboarding_content;
      // The same onboarding_content id is used in OnboardingPlacesBinding for a RecyclerView. Each
      // layout decides the type, and here it must be a LottieAnimationView or the cast fails.
      LottieAnimationView onboardingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAnimation == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Constructed only when all three children were found; the root cast can still fail if the
      // root is not a ConstraintLayout.
      return new OnboardingTopBinding((ConstraintLayout) rootView, onboardingButton,
          onboardingAnimation, titleText);
    }
    // The missing view's resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
