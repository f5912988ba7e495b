/*
 * Binds tutorial_dlg_start, a ScrollView root with a dismiss ImageView, two Buttons, a CheckBox,
 * an image and two text views. inflate inflates the layout and hands the root to bind, which
 * resolves seven children by id one after another and builds the instance only if every lookup
 * succeeds. The first id not found stops the search and appears in a NullPointerException message.
 * The ids btn_dismiss, iv_image, tv_description and tv_title are also required by
 * TutorialDlgCompletionBinding, each in its own layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ht.spotlig.rakutenchk.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TutorialDlgStartBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * An ImageView under the id btn_dismiss. bind casts it to ImageView, so a Button placed there
   * would throw ClassCastException.
   */
  @NonNull
  public final ImageView btnDismiss;

  @NonNull
  public final Button btnMoreInfo;

  @NonNull
  public final Button btnStart;

  /**
   * The CheckBox found under cb_never_show; the binding only exposes it and reads no checked
   * state.
   */
  @NonNull
  public final CheckBox cbNeverShow;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private TutorialDlgStartBinding(@NonNull ScrollView rootView, @NonNull ImageView btnDismiss,
      @NonNull Button btnMoreInfo, @NonNull Button btnStart, @NonNull CheckBox cbNeverShow,
      @NonNull ImageView ivImage, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnMoreInfo = btnMoreInfo;
    this.btnStart = btnStart;
    this.cbNeverShow = cbNeverShow;
    this.ivImage = ivImage;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent.addView is called, so parent must be non-null; otherwise
   * parent only shapes the layout parameters.
   */
  @NonNull
  public static TutorialDlgStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_dlg_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialDlgStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If btn_start and cb_never_show are both missing, the error names btn_start, the earlier of
    // the two in this order.
    missingId: {
      id = R.id.btn_dismiss;
      ImageView btnDismiss = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_more_info;
      Button btnMoreInfo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMoreInfo == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cb_never_show;
      CheckBox cbNeverShow = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbNeverShow == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TutorialDlgStartBinding((ScrollView) rootView, btnDismiss, btnMoreInfo, btnStart,
          cbNeverShow, ivImage, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
