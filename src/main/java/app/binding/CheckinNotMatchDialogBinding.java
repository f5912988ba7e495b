/*
 * Binds the views of the dlg_checkin_notmatch layout. inflate builds the view tree and hands its
 * root to bind, which looks up five required children and stores them, with the ScrollView root,
 * in final public fields. Callers either call inflate or call bind on a tree they already have,
 * then read the fields directly. bind stops at the first absent child and throws a
 * NullPointerException naming that child's resource id, so it never returns a partly filled
 * binding.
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

/**
 * チェックイン失敗ダイアログ
 */
public final class CheckinNotMatchDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button gotoStoreButton;

  @NonNull
  public final ImageView failureImage;

  @NonNull
  public final TextView failureLabel;

  @NonNull
  public final TextView failureTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private CheckinNotMatchDialogBinding(@NonNull ScrollView rootView,
      @NonNull Button closeButton, @NonNull Button gotoStoreButton,
      @NonNull ImageView failureImage, @NonNull TextView failureLabel,
      @NonNull TextView failureTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gotoStoreButton = gotoStoreButton;
    this.failureImage = failureImage;
    this.failureLabel = failureLabel;
    this.failureTitle = failureTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinNotMatchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent; attaching happens by hand below. If attachToParent is true, parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.dlg_checkin_notmatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinNotMatchDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // On a failed lookup, break leaves this labelled block and lands on the throw, with id still
    // holding the missing view's id. Reaching the return inside means all five lookups succeeded.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the root's descendants; null means no descendant carries this
      // id.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_gotostore;
      Button gotoStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoStoreButton == null) {
        break missingId;
      }

      id = R.id.iv_checkin_failure;
      ImageView failureImage = ViewBindings.findChildViewById(rootView, id);
      if (failureImage == null) {
        break missingId;
      }

      id = R.id.tv_checkin_failure_label;
      TextView failureLabel = ViewBindings.findChildViewById(rootView, id);
      if (failureLabel == null) {
        break missingId;
      }

      id = R.id.tv_checkin_failure_title;
      TextView failureTitle = ViewBindings.findChildViewById(rootView, id);
      if (failureTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a ScrollView
      // raises a ClassCastException at this point.
      return new CheckinNotMatchDialogBinding((ScrollView) rootView, closeButton, gotoStoreButton,
          failureImage, failureLabel, failureTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/btn_close, so the message names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
