/*
 * Binds the dlg_missions_clear layout, whose root is a LinearLayout. Two buttons and a FrameLayout
 * are plain lookups. The child under clear_list is found as a View and then bound through
 * MissionsClearListBinding.bind, so the dialog binding holds a nested binding. containerLayout is
 * the root itself rather than a looked-up child. A missing view at either level ends binding with
 * a NullPointerException naming the absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class MissionsClearDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button skipButton;

  /**
   * Holds the binding of the included list, not a view; its own fields reach the views inside it.
   */
  @NonNull
  public final MissionsClearListBinding clearList;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout containerLayout;

  private MissionsClearDialogBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull Button skipButton, @NonNull MissionsClearListBinding clearList,
      @NonNull FrameLayout container, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.skipButton = skipButton;
    this.clearList = clearList;
    this.container = container;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionsClearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_missions_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionsClearDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.clear_list;
      // Looked up as a plain View because its children are bound by the nested binding below, not
      // here.
      View clearList = ViewBindings.findChildViewById(rootView, id);
      if (clearList == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and can throw its own NullPointerException naming an
      // id inside the included layout, before the container lookup below is reached.
      MissionsClearListBinding binding_clearList = MissionsClearListBinding.bind(clearList);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root doubles as containerLayout, so no lookup is needed and no break can follow.
      // containerLayout and getRoot() return the same object.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The LinearLayout cast of the root already succeeded just above, so this cast cannot fail.
      return new MissionsClearDialogBinding((LinearLayout) rootView, okButton, skipButton,
          binding_clearList, container, containerLayout);
    }
    // id holds the last lookup that failed; it is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
