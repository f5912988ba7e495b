/*
 * Gives typed access to the message_details_frg views: a close Button, a LinearLayout frame, a
 * cover ImageView, a RecyclerView, a NestedScrollView and three TextViews. inflate always builds
 * the tree from the layout and binds its root. bind finds the eight children in a fixed order and
 * either returns the binding or throws naming the first id it could not find. The root is a
 * LinearLayout, and getRoot returns it with that type.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class MessageDetailsFrgBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final LinearLayout frameBrandColor;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RecyclerView messageComponents;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextView tvAlttitle;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvTitle;

  private MessageDetailsFrgBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull LinearLayout frameBrandColor, @NonNull ImageView ivCover,
      @NonNull RecyclerView messageComponents, @NonNull NestedScrollView nestedScroll,
      @NonNull TextView tvAlttitle, @NonNull TextView tvStoreName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.frameBrandColor = frameBrandColor;
    this.ivCover = ivCover;
    this.messageComponents = messageComponents;
    this.nestedScroll = nestedScroll;
    this.tvAlttitle = tvAlttitle;
    this.tvStoreName = tvStoreName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate here declares parent non-null, so callers always supply the container. It
   * gives the inflated root its layout params, and addView attaches the root only when
   * attachToParent is true.
   */
  @NonNull
  public static MessageDetailsFrgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_details_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so when a view is absent the block is left holding that
   * id. For example, with btn_close present but frame_brand_color missing, the message names
   * frame_brand_color.
   */
  @NonNull
  public static MessageDetailsFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.frame_brand_color;
      LinearLayout frameBrandColor = ViewBindings.findChildViewById(rootView, id);
      if (frameBrandColor == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.message_components;
      RecyclerView messageComponents = ViewBindings.findChildViewById(rootView, id);
      if (messageComponents == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.tv_alttitle;
      TextView tvAlttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlttitle == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only after all eight views were found, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new MessageDetailsFrgBinding((LinearLayout) rootView, btnClose, frameBrandColor,
          ivCover, messageComponents, nestedScroll, tvAlttitle, tvStoreName, tvTitle);
    }
    // Resolves the id to its resource name so the thrown message identifies which view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
