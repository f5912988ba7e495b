/*
 * Binds the views of the dlg_checkin_overhasty layout, whose root is a ScrollView. inflate creates
 * the tree and passes the root to bind. bind finds a close button, an image, a title and a
 * description of the custom OverHastyTimerTextView type, and keeps them in final fields. A missing
 * child makes bind throw a NullPointerException naming that child's id; a complete set produces
 * one immutable binding.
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
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview.OverHastyTimerTextView;

public final class CheckinOverHastyDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView overHastyImage;

  @NonNull
  public final OverHastyTimerTextView overHastyDescription;

  @NonNull
  public final TextView overHastyTitle;

  /**
   * Only bind calls this, after all four children were found non-null.
   */
  private CheckinOverHastyDialogBinding(@NonNull ScrollView rootView,
      @NonNull Button closeButton, @NonNull ImageView overHastyImage,
      @NonNull OverHastyTimerTextView overHastyDescription,
      @NonNull TextView overHastyTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.overHastyImage = overHastyImage;
    this.overHastyDescription = overHastyDescription;
    this.overHastyTitle = overHastyTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinOverHastyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below, not by the inflater, so the root returned here
    // is always the layout root. A true flag with a null parent fails in addView.
    View root = inflater.inflate(R.layout.dlg_checkin_overhasty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinOverHastyDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Each break lands after this block with id set to the view that was not found; the return
    // inside runs only when every lookup succeeded.
    missingId: {
      id = R.id.btn_close;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_checkin_overhasty;
      ImageView overHastyImage = ViewBindings.findChildViewById(rootView, id);
      if (overHastyImage == null) {
        break missingId;
      }

      id = R.id.tv_checkin_overhasty_description;
      // The result is cast to OverHastyTimerTextView from the variable's type, so a plain TextView
      // under this id causes a ClassCastException instead of a null.
      OverHastyTimerTextView overHastyDescription = ViewBindings.findChildViewById(rootView, id);
      if (overHastyDescription == null) {
        break missingId;
      }

      id = R.id.tv_checkin_overhasty_title;
      TextView overHastyTitle = ViewBindings.findChildViewById(rootView, id);
      if (overHastyTitle == null) {
        break missingId;
      }

      // The ScrollView cast of the root happens only after all children were found; any other root
      // type fails here.
      return new CheckinOverHastyDialogBinding((ScrollView) rootView, closeButton, overHastyImage,
          overHastyDescription, overHastyTitle);
    }
    // The missing id is turned into its resource name so the exception message shows which layout
    // entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
