/*
 * Binds the onboarding_background_location_frg layout: two Buttons, an ImageView and three
 * TextViews under a ScrollView root. inflate builds the tree detached, attaches it on request and
 * passes the root to bind. bind finds each child by id in order and throws naming the first one it
 * cannot find. The root is exposed twice, through getRoot and through the root field, and both
 * hold the same ScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class OnboardingBackgroundLocationFrgBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnForwardSetting;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ImageView ivDescription;

  /**
   * Not a looked-up child: bind stores the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private OnboardingBackgroundLocationFrgBinding(@NonNull ScrollView rootView,
      @NonNull Button btnForwardSetting, @NonNull Button btnSkip,
      @NonNull ImageView ivDescription, @NonNull ScrollView root,
      @NonNull TextView tvDescription, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnForwardSetting = btnForwardSetting;
    this.btnSkip = btnSkip;
    this.ivDescription = ivDescription;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBackgroundLocationFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is attached through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_background_location_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBackgroundLocationFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_forward_setting;
      Button btnForwardSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnForwardSetting == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_description;
      ImageView ivDescription = ViewBindings.findChildViewById(rootView, id);
      if (ivDescription == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a ScrollView
      // therefore throws ClassCastException even when a later view such as tv_title is missing. id
      // is left unchanged because no search takes place.
      ScrollView root = (ScrollView) rootView;

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private field and is the same object as root.
      return new OnboardingBackgroundLocationFrgBinding((ScrollView) rootView, btnForwardSetting,
          btnSkip, ivDescription, root, tvDescription, tvSubTitle, tvTitle);
    }
    // Only ids of searched views can reach this line, since the root itself is never looked up by
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
