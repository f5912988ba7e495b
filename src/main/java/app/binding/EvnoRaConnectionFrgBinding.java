/*
 * Binds the layout dual_checkin_connection_frg to typed fields: a FrameLayout root holding five
 * ImageView layers and a title TextView. inflate inflates that layout and passes the root to bind.
 * bind casts the root, then looks up six children by id in order, and constructs the instance only
 * if all are found. Field names use EvnoRa while the ids and layout use dual_checkin; the pairing
 * between them exists only inside bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ht.spotlig.rakutenchk.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EvnoRaConnectionFrgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root, taken by casting in bind rather than by id lookup.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView ivEvnoRaConnectionBackground;

  @NonNull
  public final ImageView ivEvnoRaConnectionDone;

  @NonNull
  public final ImageView ivEvnoRaConnectionForeground;

  @NonNull
  public final ImageView ivEvnoRaConnectionMask;

  @NonNull
  public final ImageView ivEvnoRaConnectionWave;

  @NonNull
  public final TextView tvEvnoRaConnectionTitle;

  private EvnoRaConnectionFrgBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frame, @NonNull ImageView ivEvnoRaConnectionBackground,
      @NonNull ImageView ivEvnoRaConnectionDone,
      @NonNull ImageView ivEvnoRaConnectionForeground,
      @NonNull ImageView ivEvnoRaConnectionMask,
      @NonNull ImageView ivEvnoRaConnectionWave, @NonNull TextView tvEvnoRaConnectionTitle) {
    this.rootView = rootView;
    this.frame = frame;
    this.ivEvnoRaConnectionBackground = ivEvnoRaConnectionBackground;
    this.ivEvnoRaConnectionDone = ivEvnoRaConnectionDone;
    this.ivEvnoRaConnectionForeground = ivEvnoRaConnectionForeground;
    this.ivEvnoRaConnectionMask = ivEvnoRaConnectionMask;
    this.ivEvnoRaConnectionWave = ivEvnoRaConnectionWave;
    this.tvEvnoRaConnectionTitle = tvEvnoRaConnectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Parent is passed for layout parameters only, with attachToRoot false. The explicit addView
   * attaches the view when asked, and then needs a non-null parent.
   */
  @NonNull
  public static EvnoRaConnectionFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dual_checkin_connection_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvnoRaConnectionFrgBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException ahead of the missing-view check.
    FrameLayout frame = (FrameLayout) rootView;

    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run background, done, foreground, mask, wave, title. The first missing one in that
    // order is the one reported; for example, a missing mask hides a missing wave.
    missingId: {
      id = R.id.iv_dual_checkin_connection_background;
      ImageView ivEvnoRaConnectionBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRaConnectionBackground == null) {
        break missingId;
      }

      id = R.id.iv_dual_checkin_connection_done;
      ImageView ivEvnoRaConnectionDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRaConnectionDone == null) {
        break missingId;
      }

      id = R.id.iv_dual_checkin_connection_foreground;
      ImageView ivEvnoRaConnectionForeground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRaConnectionForeground == null) {
        break missingId;
      }

      id = R.id.iv_dual_checkin_connection_mask;
      ImageView ivEvnoRaConnectionMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRaConnectionMask == null) {
        break missingId;
      }

      id = R.id.iv_dual_checkin_connection_wave;
      ImageView ivEvnoRaConnectionWave = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEvnoRaConnectionWave == null) {
        break missingId;
      }

      id = R.id.tv_dual_checkin_connection_title;
      TextView tvEvnoRaConnectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEvnoRaConnectionTitle == null) {
        break missingId;
      }

      // The root is cast again here; this cast succeeds because the identical cast above already
      // did.
      return new EvnoRaConnectionFrgBinding((FrameLayout) rootView, frame,
          ivEvnoRaConnectionBackground, ivEvnoRaConnectionDone,
          ivEvnoRaConnectionForeground, ivEvnoRaConnectionMask, ivEvnoRaConnectionWave,
          tvEvnoRaConnectionTitle);
    }
    // The message carries the resource name of the dual_checkin id, not the EvnoRa field name; for
    // example, it ends in id/iv_dual_checkin_connection_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
