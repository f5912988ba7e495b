/*
 * Binds the dlg_notification_explanation layout, whose root is a ScrollView. inflate creates the
 * tree and bind finds two buttons, an image and two text views, keeping them in final fields. Each
 * lookup sets id before it searches, so when one fails the NullPointerException names exactly that
 * view. A binding is returned only when all five are present.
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

public final class NotificationExplanationDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button permissionButton;

  @NonNull
  public final ImageView permissionImage;

  @NonNull
  public final TextView permissionDesc;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView permissionTitle;

  /**
   * Only bind constructs this, and only with five non-null children.
   */
  private NotificationExplanationDialogBinding(@NonNull ScrollView rootView,
      @NonNull Button permissionButton, @NonNull ImageView permissionImage,
      @NonNull TextView permissionDesc, @NonNull Button skipButton,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.permissionButton = permissionButton;
    this.permissionImage = permissionImage;
    this.permissionDesc = permissionDesc;
    this.skipButton = skipButton;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationExplanationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned root is the layout's own
    // view. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.dlg_notification_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationExplanationDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks to the code after this labelled block; the return inside runs
    // only when nothing was missing.
    missingId: {
      id = R.id.btn_notification_permission;
      Button permissionButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      id = R.id.iv_notice_permission;
      ImageView permissionImage = ViewBindings.findChildViewById(rootView, id);
      if (permissionImage == null) {
        break missingId;
      }

      id = R.id.tv_notice_permission_desc;
      TextView permissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionDesc == null) {
        break missingId;
      }

      id = R.id.tv_notice_permission_skip;
      // The id carries a tv_ prefix, but the result is cast to Button because of the variable's
      // type. The view found there must be a Button, or a ClassCastException is thrown instead of
      // the NullPointerException below.
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tv_notice_permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a wrong root type is reported only once
      // every child has been found.
      return new NotificationExplanationDialogBinding((ScrollView) rootView, permissionButton,
          permissionImage, permissionDesc, skipButton, permissionTitle);
    }
    // The resource name of the missing id is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
