/*
 * Binds the register_act layout, whose root is a LinearLayout. The one-argument inflate passes a
 * null parent and no attaching, for callers that set the root as a screen's content. The
 * three-argument inflate creates the tree and hands it to bind. bind finds a login button, an
 * image and a ConstraintLayout frame, and throws a NullPointerException naming any one that is
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class RegisterActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final ConstraintLayout loginFrame;

  private RegisterActBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton,
      @NonNull ImageView loginImage, @NonNull ConstraintLayout loginFrame) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginImage = loginImage;
    this.loginFrame = loginFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with parent null and attachToParent false, so the null-parent case of addView is
   * never reached through this overload.
   */
  @NonNull
  public static RegisterActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the returned root is the layout's own LinearLayout.
    View root = inflater.inflate(R.layout.register_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id naming the missing view; the return inside runs only
    // after all three succeed.
    missingId: {
      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.login_frame;
      ConstraintLayout loginFrame = ViewBindings.findChildViewById(rootView, id);
      if (loginFrame == null) {
        break missingId;
      }

      // The root cast follows the lookups, so a non-LinearLayout root fails only when the children
      // are all present.
      return new RegisterActBinding((LinearLayout) rootView, loginButton, loginImage, loginFrame);
    }
    // The resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
