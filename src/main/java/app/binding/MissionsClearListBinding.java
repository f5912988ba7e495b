/*
 * Binds a LinearLayout view tree holding a CardLayout and a title TextView, and is used as the
 * nested binding behind MissionsClearDialogBinding.clearList. There is no inflate here; the caller
 * passes in a view that already exists. bind fills three fields, one of which is the root itself,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.CardLayout;

public final class MissionsClearListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardLayout cardLayout;

  @NonNull
  public final LinearLayout clearListContainer;

  @NonNull
  public final TextView clearListTitle;

  private MissionsClearListBinding(@NonNull LinearLayout rootView,
      @NonNull CardLayout cardLayout, @NonNull LinearLayout clearListContainer,
      @NonNull TextView clearListTitle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.clearListContainer = clearListContainer;
    this.clearListTitle = clearListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionsClearListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id set to the missing view.
    missingId: {
      id = R.id.card_layout;
      CardLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // The root is also exposed as clearListContainer, so this field and getRoot() are the same
      // object. A root that is not a LinearLayout fails with a ClassCastException here, after the
      // card lookup but before the title lookup.
      LinearLayout clearListContainer = (LinearLayout) rootView;

      id = R.id.tv_dlg_missions_clear_list_title;
      TextView clearListTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearListTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new MissionsClearListBinding((LinearLayout) rootView, cardLayout,
          clearListContainer, clearListTitle);
    }
    // The name of the missing id, rather than its integer value, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
