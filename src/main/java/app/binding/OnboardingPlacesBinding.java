/*
 * Binds the onboarding_places_frg layout: a ConstraintLayout root holding one RecyclerView under
 * onboarding_content. inflate creates the tree and bind finds the list, throwing a
 * NullPointerException that names the id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class OnboardingPlacesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView onboardingContent;

  private OnboardingPlacesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView onboardingContent) {
    this.rootView = rootView;
    this.onboardingContent = onboardingContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached by the inflater; when attachToParent is true it is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_places_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPlacesBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // With a single lookup, the labelled block only routes a missing RecyclerView to the throw
    // after it.
    missingId: {
      id = R.id.onboarding_content;
      RecyclerView onboardingContent = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast after the list has been found.
      return new OnboardingPlacesBinding((ConstraintLayout) rootView, onboardingContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
