/*
 * Binds the dlg_show_points layout: a LinearLayout root with a close button, a rotating image, a
 * point frame and several text views, including PointTextView and ShowPointsTimerTextView
 * instances. inflate creates the view tree and passes it to bind, which fetches eight children by
 * id one after another and builds the instance only when every one is present. The first absent id
 * ends the search and is reported in a NullPointerException message; the remaining ids are not
 * checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview.PointTextView;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.widget.textview.ShowPointsTimerTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DlgShowPointsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  /**
   * Same object as the root: bind casts rootView rather than searching for a child, so this field
   * is never missing.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivRotatingPb;

  @NonNull
  public final ConstraintLayout pointFrame;

  @NonNull
  public final TextView tvDlgTitle;

  @NonNull
  public final TextView tvPointSuffix;

  /**
   * Typed as PointTextView, so the child under tv_points must be that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final PointTextView tvPoints;

  @NonNull
  public final TextView tvPointsStoredLabel;

  /**
   * Likewise cast to ShowPointsTimerTextView; a plain TextView under this id would fail the cast
   * in bind.
   */
  @NonNull
  public final ShowPointsTimerTextView tvTimerIntervalOrMessage;

  private DlgShowPointsBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull LinearLayout contentLayout, @NonNull ImageView ivRotatingPb,
      @NonNull ConstraintLayout pointFrame, @NonNull TextView tvDlgTitle,
      @NonNull TextView tvPointSuffix, @NonNull PointTextView tvPoints,
      @NonNull TextView tvPointsStoredLabel,
      @NonNull ShowPointsTimerTextView tvTimerIntervalOrMessage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.ivRotatingPb = ivRotatingPb;
    this.pointFrame = pointFrame;
    this.tvDlgTitle = tvDlgTitle;
    this.tvPointSuffix = tvPointSuffix;
    this.tvPoints = tvPoints;
    this.tvPointsStoredLabel = tvPointsStoredLabel;
    this.tvTimerIntervalOrMessage = tvTimerIntervalOrMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parent, if given, is used only for layout parameters during inflation. Attachment happens
   * afterwards through addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static DlgShowPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_show_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgShowPointsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order below decides which id is reported: with btn_close and tv_points both missing, the
    // message names btn_close because the search stops there.
    missingId: {
      id = R.id.btn_close;
      Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Cast before the remaining lookups, so a root that is not a LinearLayout throws
      // ClassCastException even if all children exist.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.iv_rotating_pb;
      ImageView ivRotatingPb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRotatingPb == null) {
        break missingId;
      }

      id = R.id.point_frame;
      ConstraintLayout pointFrame = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (pointFrame == null) {
        break missingId;
      }

      id = R.id.tv_dlg_title;
      TextView tvDlgTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDlgTitle == null) {
        break missingId;
      }

      id = R.id.tv_point_suffix;
      TextView tvPointSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPointSuffix == null) {
        break missingId;
      }

      id = R.id.tv_points;
      PointTextView tvPoints = (PointTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_stored_label;
      TextView tvPointsStoredLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPointsStoredLabel == null) {
        break missingId;
      }

      id = R.id.tv_timer_interval_or_message;
      ShowPointsTimerTextView tvTimerIntervalOrMessage =
          (ShowPointsTimerTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimerIntervalOrMessage == null) {
        break missingId;
      }

      return new DlgShowPointsBinding((LinearLayout) rootView, closeButton, contentLayout,
          ivRotatingPb, pointFrame, tvDlgTitle, tvPointSuffix, tvPoints, tvPointsStoredLabel,
          tvTimerIntervalOrMessage);
    }
    // Turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
