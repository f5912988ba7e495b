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

/**
 * Binding for onboarding_dialog: the searching animation, the background location note and the
 * continue button.
 */
public final class OnboardingIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tvSearchBackgroundLocation;

  @NonNull
  public final Button continueButton;

  private OnboardingIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView tvSearchBackgroundLocation,
      @NonNull Button continueButton) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.tvSearchBackgroundLocation = tvSearchBackgroundLocation;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_searching;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tv_search_background_location;
      TextView tvSearchBackgroundLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchBackgroundLocation == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new OnboardingIntroBinding((ConstraintLayout) rootView, animationView,
          tvSearchBackgroundLocation, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
