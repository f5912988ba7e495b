package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

/**
 * Binding for onboarding_foreground_location_frg, with its allow button.
 */
public final class OnboardingForegroundLocationFrgBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button allowButton;

  private OnboardingForegroundLocationFrgBinding(@NonNull ScrollView rootView,
      @NonNull Button allowButton) {
    this.rootView = rootView;
    this.allowButton = allowButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingForegroundLocationFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_foreground_location_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingForegroundLocationFrgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_forward_setting;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      return new OnboardingForegroundLocationFrgBinding((ScrollView) rootView, allowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
