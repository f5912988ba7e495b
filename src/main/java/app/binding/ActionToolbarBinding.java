/*
 * Wraps a toolbar view whose root is a LogMaterialToolbar and pulls out its two ImageView children
 * by id, so callers can use them without their own lookups. bind is the only entry point. It
 * resolves each child in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names that id's resource; otherwise it returns an instance whose
 * fields never change.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.LogMaterialToolbar;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActionToolbarBinding implements ViewBinding {
  @NonNull
  private final LogMaterialToolbar rootView;

  @NonNull
  public final ImageView rpayIcon;

  @NonNull
  public final ImageView rpointcardIcon;

  /**
   * Same object as the root: bind passes the cast root view for both this field and rootView.
   */
  @NonNull
  public final LogMaterialToolbar topToolbar;

  private ActionToolbarBinding(@NonNull LogMaterialToolbar rootView, @NonNull ImageView rpayIcon,
      @NonNull ImageView rpointcardIcon, @NonNull LogMaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rpayIcon = rpayIcon;
    this.rpointcardIcon = rpointcardIcon;
    this.topToolbar = toolbar;
  }

  @Override
  @NonNull
  public LogMaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action_show_rpay;
      ImageView rpayIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rpayIcon == null) {
        break missingId;
      }

      id = R.id.action_show_rpointcard;
      ImageView rpointcardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rpointcardIcon == null) {
        break missingId;
      }

      // A root that is not a LogMaterialToolbar fails here with ClassCastException, after both
      // children were already found.
      LogMaterialToolbar toolbar = (LogMaterialToolbar) rootView;

      return new ActionToolbarBinding((LogMaterialToolbar) rootView, rpayIcon, rpointcardIcon,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
